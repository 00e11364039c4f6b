/*
 * Builds a Swing view with a sortable table of CheckRequest tests, a detail table for the selected
 * test's measurements, and buttons to start monitoring, save, and save as XML. The constructor
 * loads tests through PageParser and registers the panel as a TestListener. buildView must run
 * before anything that touches the tables or labels, because those fields are only assigned while
 * the view is built. A list of clones is kept next to the live list, and comparing the two decides
 * whether opening or clearing must first offer to save. Listener callbacks are moved onto the
 * Swing event thread, and static helpers that take the panel as an argument expose its private
 * state to other classes in the package.
 */
package com.gartenix.webmonitor.forms;

import com.jidesoft.grid.DefaultTableModelWrapper;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import com.gartenix.events.TestListener;
import com.gartenix.model.CheckRequest;
import com.gartenix.model.Measurement;
import com.gartenix.types.ColumnKind;
import com.gartenix.types.FileFormat;
import com.gartenix.types.IconAction;
import com.gartenix.ui.swing.ComponentFactory;
import com.gartenix.webmonitor.chart.Session;
import com.gartenix.webmonitor.parser.PageParser;
import com.gartenix.webmonitor.parser.XmlReportWriter;

/**
 * Panel that lists the tests and the details of the selected test.
 * Tests can be opened from and saved to an XML file.
 */
public class TestListPanel implements TestListener {

    private static final String dialogTitle;
    private static final String promptText;
    private static final String emptyListText;
    private static final String emptyDetailText;
    private static final Object saveConfirmMessage;
    private static final Object errorPrefix;
    private static final Object loadErrorPrefix;
    private static final Logger log;
    private static final String defaultName;
    /**
     * Texts are picked by fixed index throughout the builders and dialogs, so changing the order
     * of the assignments in the static block changes which text appears where.
     */
    private static final String[] textTable;
    public static int toggle;
    private static Session session;

    // Encoded string table
    static {
        // Each text constant is built at class load by passing toChars output to xorDecode; every
        // static final field must be assigned exactly once in this block.
        promptText = xorDecode(toChars(""));
        emptyDetailText = xorDecode(toChars(""));
        dialogTitle = xorDecode(toChars(""));
        emptyListText = xorDecode(toChars(""));
        defaultName = xorDecode(toChars(""));

        String[] T = new String[21];
        T[0] = xorDecode(toChars(""));
        T[1] = xorDecode(toChars(""));
        T[2] = xorDecode(toChars(""));
        T[3] = xorDecode(toChars(""));
        T[4] = xorDecode(toChars(""));
        T[5] = xorDecode(toChars(""));
        T[6] = xorDecode(toChars(""));
        T[7] = xorDecode(toChars(""));
        T[8] = xorDecode(toChars(""));
        T[9] = xorDecode(toChars(""));
        T[10] = xorDecode(toChars(""));
        T[11] = xorDecode(toChars(""));
        T[12] = xorDecode(toChars(""));
        T[13] = xorDecode(toChars(""));
        T[14] = xorDecode(toChars(""));
        T[15] = xorDecode(toChars(""));
        T[16] = xorDecode(toChars(""));
        T[17] = xorDecode(toChars(""));
        T[18] = xorDecode(toChars(""));
        T[19] = xorDecode(toChars(""));
        T[20] = xorDecode(toChars(""));
        textTable = T;

        saveConfirmMessage = xorDecode(toChars(""));
        errorPrefix = xorDecode(toChars(""));
        loadErrorPrefix = xorDecode(toChars(""));
        log = Logger.getLogger(TestListPanel.class);
    }

    private final Display display;
    private final Shell shell;
    /**
     * Null means there is no target file yet. saveTests then asks for one, and the header falls
     * back to defaultName. parseTests also resets it to null when loading fails.
     */
    private String filePath;
    private JLabel headerLabel;
    /**
     * TestListModel receives this same list reference in buildTable and displayTests, so edits
     * through the table model change this list directly.
     */
    private List<CheckRequest> tests;
    /**
     * Holds clones taken at the last load or successful save. hasUnsavedChanges compares it with
     * tests through List.equals, so the result depends on CheckRequest.equals.
     */
    private List<CheckRequest> savedTests;
    private SortableTable testTable;
    /**
     * Wraps the TestListModel for sorting; displayTests recovers the inner model with
     * getActualModel.
     */
    private SortableTableModel testTableModel;
    private JideTable detailTable;
    private DefaultTableModelWrapper detailTableModel;
    private DefaultOverlayable testOverlay;
    private StyledLabel emptyLabel;
    private JPanel testPanel;
    private DefaultOverlayable detailOverlay;
    private StyledLabel detailEmptyLabel;
    private JPanel detailPanel;
    private JLabel detailTitleLabel;

    /**
     * Loads tests before any view exists, so no table is touched here. A failed load leaves an
     * empty list and a null filePath. After registration the panel receives the TestListener
     * callbacks.
     */
    public TestListPanel(Display display, Shell shell, EventListenerList testListenerList, String filePath) {
        this.display = display;
        this.shell = shell;
        this.filePath = filePath;
        setTests(parseTests(filePath));
        testListenerList.add(TestListener.class, this);
    }

    /**
     * Each call builds a fresh set of components and reassigns the table and label fields, so only
     * the most recently built view stays wired to this panel.
     */
    public Component buildView() {
        JPanel altView = new JPanel();
        altView.setLayout(new BorderLayout());
        altView.setBorder(BorderFactory.createEmptyBorder());
        altView.setOpaque(false);
        final Component mainPanel = buildMainPanel();
        altView.add(mainPanel, BorderLayout.CENTER);
        return altView;
    }

    /**
     * Stacks four rows at gridy 0 to 3: header, left panel, right panel, and the button bar, which
     * gets no extra height.
     */
    private Component buildMainPanel() {
        JPanel mainPanel = new JPanel(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        mainPanel.setOpaque(false);
        int i = 0;
        {
            GridBagConstraints headerDefns = new GridBagConstraints();
            headerDefns.gridy = i++;
            headerDefns.anchor = GridBagConstraints.LINE_START;
            headerDefns.weightx = 1.0;
            headerDefns.ipady = 0;
            headerDefns.fill = GridBagConstraints.HORIZONTAL;
            headerDefns.insets = new Insets(0, 0, 5, 0);
            headerLabel = ComponentFactory.createLabel("");
            // headerLabel must be assigned before this call, because updateHeaderText writes into
            // it.
            updateHeaderText();
            final Component headerComponent = ComponentFactory.createHeader(headerLabel);
            mainPanel.add(headerComponent, headerDefns);
        }
        {
            GridBagConstraints leftDefns = new GridBagConstraints();
            leftDefns.gridwidth = 1;
            leftDefns.gridy = i++;
            leftDefns.anchor = GridBagConstraints.LINE_START;
            leftDefns.weightx = 1.0;
            // Extra height is split 0.3 to 0.7 with the right panel. For example, 100 spare pixels
            // give 30 to the test list and 70 to the details.
            leftDefns.weighty = 0.3;
            leftDefns.ipady = 0;
            leftDefns.fill = GridBagConstraints.BOTH;
            final JPanel leftPanel = buildLeftPanel();
            leftPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            leftPanel.setOpaque(false);
            mainPanel.add(leftPanel, leftDefns);
        }
        {
            final GridBagConstraints rightDefns = new GridBagConstraints();
            rightDefns.gridwidth = 1;
            rightDefns.gridy = i++;
            rightDefns.anchor = GridBagConstraints.LINE_START;
            rightDefns.weightx = 1.0;
            rightDefns.weighty = 0.7;
            rightDefns.ipady = 0;
            rightDefns.fill = GridBagConstraints.BOTH;
            final JPanel rightPanel = buildRightPanel();
            rightPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
            rightPanel.setOpaque(false);
            mainPanel.add(rightPanel, rightDefns);
        }
        final GridBagConstraints buttons = new GridBagConstraints();
        buttons.gridwidth = 1;
        buttons.gridy = i++;
        buttons.anchor = GridBagConstraints.LINE_START;
        buttons.weightx = 1.0;
        buttons.weighty = 0.0;
        buttons.ipady = 0;
        buttons.fill = GridBagConstraints.HORIZONTAL;

        mainPanel.add(buildButtonBar(), buttons);
        // Selecting row 0 needs the table built above. Selecting fires TestSelectionListener, and
        // the empty-list overlay text is cleared because rows exist.
        if (tests.size() > 0) {
            emptyLabel.setText("");
            selectRow(0);
        }

        return mainPanel;
    }

    private void updateHeaderText() {
        // The header is textTable[11] followed by filePath. defaultIfEmpty substitutes defaultName
        // when filePath is null or empty.
        headerLabel.setText(new StringBuilder(textTable[11]).append(StringUtils.defaultIfEmpty(filePath, defaultName)).toString());
    }

    /**
     * Two columns: the ConnectionForm content at gridx 0 keeps its preferred width (weightx 0) and
     * only stretches vertically, while the test table at gridx 1 takes all extra width.
     */
    private JPanel buildLeftPanel() {
        JPanel leftPanel = new JPanel(new GridBagLayout());
        leftPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        leftPanel.setOpaque(false);
        {
            GridBagConstraints contentDefns = new GridBagConstraints();
            contentDefns.gridwidth = 1;
            contentDefns.gridx = 0;
            contentDefns.gridy = 0;
            contentDefns.anchor = GridBagConstraints.LINE_START;
            contentDefns.weightx = 0.0;
            contentDefns.weighty = 1.0;
            contentDefns.ipady = 10;
            contentDefns.fill = GridBagConstraints.VERTICAL;

            final ConnectionForm listContent = new ConnectionForm();
            listContent.addListener(new TestListContentListener(this));
            JPanel contentPanel = ComponentFactory.createTitledPanel(textTable[19], listContent.createContent(), false);

            contentPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 5));
            contentPanel.setOpaque(false);
            leftPanel.add(contentPanel, contentDefns);
        }
        GridBagConstraints tableDefns = new GridBagConstraints();
        tableDefns.gridwidth = 1;
        tableDefns.gridx = 1;
        tableDefns.gridy = 0;
        tableDefns.anchor = GridBagConstraints.LINE_START;
        tableDefns.weightx = 1.0;
        tableDefns.weighty = 1.0;
        tableDefns.ipady = 0;
        tableDefns.fill = GridBagConstraints.BOTH;

        final JComponent table = buildTable();
        JPanel tablePanel = ComponentFactory.createTitledPanel(textTable[20], table, true);

        tablePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        tablePanel.setOpaque(false);
        leftPanel.add(tablePanel, tableDefns);

        return leftPanel;
    }


    /**
     * This must run before selectRow, getSelectedTest or displayTests, because they read testTable
     * or testTableModel.
     */
    private JPanel buildTable() {
        this.testTableModel = new SortableTableModel(new TestListModel(this.tests));
        this.testTable = new SortableTable(this.testTableModel);
        // Single selection means getSelectedRow identifies at most one test.
        this.testTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.testTable.getSelectionModel().addListSelectionListener(new TestSelectionListener(this));
        this.testTable.setToolTipText(textTable[7]);
        // The overlay draws emptyLabel on top of the scrolled table.
        this.testOverlay = new DefaultOverlayable(new JScrollPane(testTable));

        this.emptyLabel = StyledLabelBuilder.createStyledLabel(emptyListText);
        this.testOverlay.addOverlayComponent(emptyLabel);

        this.testPanel = new JPanel(new BorderLayout());
        this.testPanel.setOpaque(false);
        this.testPanel.add(testOverlay, BorderLayout.CENTER);
        List<String> columnNames = new ArrayList<String>();

        // The combo box lists the display value of every ColumnKind constant in declaration order.
        // It becomes the editor of the column numbered by TestColumn.Type.
        for (ColumnKind columnKind : ColumnKind.values()) {
            columnNames.add(columnKind.toDisplayValue());
        }
        this.testTable.getColumnModel().getColumn(TestColumn.Type.getNumber()).setCellEditor(new DefaultCellEditor(new JComboBox(columnNames.toArray())));

        testPanel.add(buildRemoveBar(), BorderLayout.SOUTH);

        return testPanel;
    }

    /**
     * Sets the selection model directly and also calls changeSelection, which lets JTable scroll
     * the cell into view when autoscrolls is on. Focus is then requested so keyboard navigation
     * starts at this row.
     */
    private void selectRow(int index) {
        this.testTable.getSelectionModel().setSelectionInterval(index, index);
        this.testTable.changeSelection(index, index, false, false);
        this.testTable.requestFocusInWindow();
    }

    /**
     * Reads the name cell of the selected row and resolves it by case-insensitive name. With no
     * selection, getSelectedRow returns -1, so callers check the row first, as getSelected does.
     */
    private CheckRequest getSelectedTest() {
        return findTestByName((String) testTable.getModel().getValueAt(
                testTable.getSelectedRow(), TestColumn.Name.getNumber()));
    }

    /**
     * The title and the empty check use the argument, while the detail model is built from the
     * test of the selected row.
     */
    protected void showTestDetails(CheckRequest test) {
        detailTitleLabel.setText(new StringBuilder(textTable[15]).append(test.getState().getName()).toString());

        detailTableModel = new DefaultTableModelWrapper(new TestDetailModel(getSelectedTest()));
        // With no measurements, the overlay label shows emptyDetailText over the blank table;
        // otherwise its text is cleared so the rows stay visible.
        if (test.getMeasurements().size() == 0) {
            StyledLabelBuilder.setStyledText(detailEmptyLabel, emptyDetailText);
            if (EventSource.enabled)
                detailEmptyLabel.setText("");
        } else {
            detailEmptyLabel.setText("");
        }

        detailTable.setModel(detailTableModel);
        if (toggle != 0)
            EventSource.enabled = !EventSource.enabled;
    }

    /**
     * Performs a linear search that ignores case. A null name or no match returns null, and when
     * several names match, the first in list order wins.
     */
    protected CheckRequest findTestByName(String testName) {
        if (testName == null) {
            return null;
        }
        for (CheckRequest test : tests) {
            if (testName.equalsIgnoreCase(test.getState().getName())) {
                return test;
            }
        }

        return null;
    }

    /**
     * Splits extra width 0.4 to 0.6 between the detail form and the detail section. For example,
     * 200 spare pixels give 80 and 120. Each block declares its own i starting at 0, so both sit
     * in row 0.
     */
    private JPanel buildRightPanel() {
        JPanel rightPanel = new JPanel(new GridBagLayout());
        rightPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        rightPanel.setOpaque(false);
        {
            int i = 0;
            GridBagConstraints contentDefns = new GridBagConstraints();
            contentDefns.gridwidth = 1;
            contentDefns.gridx = 0;
            contentDefns.gridy = i++;
            contentDefns.anchor = GridBagConstraints.LINE_START;
            contentDefns.weightx = 0.4;
            contentDefns.weighty = 1.0;
            contentDefns.ipady = 10;
            contentDefns.fill = GridBagConstraints.BOTH;

            final ConnectionForm detailContent = new ConnectionForm();
            detailContent.addListener(new DetailContentListener(this));
            JPanel contentPanel = ComponentFactory.createTitledPanel(textTable[17], detailContent.createContent(), false);

            contentPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 5));
            contentPanel.setOpaque(false);

            rightPanel.add(contentPanel, contentDefns);
        }
        {
            int i = 0;
            GridBagConstraints detailDefns = new GridBagConstraints();
            detailDefns.gridwidth = 1;
            detailDefns.gridx = 1;
            detailDefns.gridy = i++;
            detailDefns.anchor = GridBagConstraints.LINE_START;
            detailDefns.weightx = 0.6;
            detailDefns.weighty = 1.0;
            detailDefns.ipady = 0;
            detailDefns.fill = GridBagConstraints.BOTH;
            // textTable[10] is the title used whenever no test is shown; clearDetails and
            // displayTests restore it.
            detailTitleLabel = new JLabel(textTable[10]);
            final JPanel detailPanel = ComponentFactory.createSectionPanel(
                    ComponentFactory.createTitleBar(detailTitleLabel, true), buildDetailArea());

            detailPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
            detailPanel.setOpaque(false);

            rightPanel.add(detailPanel, detailDefns);
        }

        return rightPanel;
    }

    /**
     * initDetailTable must run first, because the overlay wraps detailTable. This assigns the
     * detailPanel field, which the local variable in buildRightPanel shadows.
     */
    private JComponent buildDetailArea() {
        initDetailTable();
        this.detailOverlay = new DefaultOverlayable(new JScrollPane(detailTable));

        this.detailEmptyLabel = StyledLabelBuilder.createStyledLabel(emptyDetailText);
        this.detailOverlay.addOverlayComponent(detailEmptyLabel);

        this.detailPanel = new JPanel(new BorderLayout());
        this.detailPanel.add(detailOverlay, BorderLayout.CENTER);
        this.detailPanel.setBorder(BorderFactory.createEmptyBorder());
        this.detailPanel.add(buildDetailRemoveBar(), BorderLayout.SOUTH);
        this.detailPanel.setOpaque(false);

        return detailPanel;
    }

    private void initDetailTable() {
        // A TestDetailModel built for a null test represents the state with no selection.
        detailTableModel = new DefaultTableModelWrapper(new TestDetailModel(null));
        detailTable = new JideTable(detailTableModel);
        detailTable.setToolTipText(textTable[7]);
        detailTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Three buttons share row 0. The run button keeps its size at the left, and the save button
     * takes all extra width but anchors to the line end, so it sits beside the save-as-XML button
     * at the right edge.
     */
    private Component buildButtonBar() {
        JPanel buttonBar = new JPanel(new GridBagLayout());
        buttonBar.setBorder(BorderFactory.createEmptyBorder());
        buttonBar.setOpaque(false);
        int j = 0;
        {
            GridBagConstraints statusDefns = new GridBagConstraints();
            statusDefns.gridwidth = 1;
            statusDefns.gridx = j++;
            statusDefns.gridy = 0;
            statusDefns.anchor = GridBagConstraints.LINE_START;
            statusDefns.weightx = 0;
            statusDefns.weighty = 0;

            JButton runButton = ComponentFactory.createIconButton(IconAction.START_MONITORING.getImageIcon());
            runButton.addActionListener(new StartMonitoringListener(this));
            buttonBar.add(runButton, statusDefns);
        }
        {
            GridBagConstraints buttonDefns = new GridBagConstraints();
            buttonDefns.gridwidth = 1;
            buttonDefns.gridx = j++;
            buttonDefns.gridy = 0;
            buttonDefns.anchor = GridBagConstraints.LINE_END;
            buttonDefns.weightx = 1.0;
            buttonDefns.weighty = 1;

            JButton saveButton = ComponentFactory.createIconButton(IconAction.SAVE_TESTS.getImageIcon());
            saveButton.addActionListener(new SaveTestsListener(this));
            buttonBar.add(saveButton, buttonDefns);
        }
        {
            GridBagConstraints saveXmlDefns = new GridBagConstraints();
            saveXmlDefns.gridwidth = 1;
            saveXmlDefns.gridx = j++;
            saveXmlDefns.gridy = 0;
            saveXmlDefns.anchor = GridBagConstraints.LINE_END;
            saveXmlDefns.weightx = 0;
            saveXmlDefns.weighty = 0;

            JButton saveXmlButton = ComponentFactory.createIconButton(IconAction.SAVE_AS_XML_BUTTON.getImageIcon());
            saveXmlButton.addActionListener(new SaveXmlListener(this));
            buttonBar.add(saveXmlButton, saveXmlDefns);
        }

        return buttonBar;
    }

    /**
     * The remove button sits at the west, and a spacer label fills the rest of the bar.
     */
    private Component buildRemoveBar() {
        JButton removeButton = ComponentFactory.createIconButton(IconAction.REMOVE.getImageIcon());
        removeButton.addActionListener(new RemoveTestListener(this));
        removeButton.setToolTipText(textTable[18]);

        final JPanel removePanel = ComponentFactory.createButtonPanel(new JComponent[]{removeButton});
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.add(removePanel, BorderLayout.WEST);
        panel.add(createSpacerLabel(), BorderLayout.CENTER);

        return panel;
    }

    /**
     * A new label is made on each call because a Swing component can have only one parent, and
     * both remove bars need one.
     */
    private JLabel createSpacerLabel() {

        JLabel spacer = new JLabel(textTable[7]);
        spacer.setOpaque(false);
        spacer.setForeground(Color.WHITE);

        return spacer;
    }

    private Component buildDetailRemoveBar() {
        JButton removeButton = ComponentFactory.createIconButton(IconAction.REMOVE.getImageIcon());
        removeButton.addActionListener(new RemoveDetailListener(this));

        JPanel removePanel = ComponentFactory.createButtonPanel(new JComponent[]{removeButton});
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.add(removePanel, BorderLayout.WEST);
        panel.add(createSpacerLabel(), BorderLayout.CENTER);

        return panel;
    }

    /**
     * A null path, as from a cancelled chooser, returns without any dialog. On success the
     * snapshot is retaken, so hasUnsavedChanges becomes false. On any Throwable only an error
     * dialog appears, and the changes still count as unsaved.
     */
    private void saveToFile(String filePath) {
        if (filePath == null)
            return;

        try {
            new XmlReportWriter(filePath).write(tests);
            JOptionPane.showMessageDialog(null, new StringBuilder(textTable[3]).append(filePath).toString(), textTable[4], JOptionPane.INFORMATION_MESSAGE);
            snapshotTests(tests);
        } catch (Throwable t) {
            JOptionPane.showMessageDialog(null, errorPrefix +
                    textTable[0] + t.getLocalizedMessage(), textTable[1], JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Returns the canonical path of the approved file, or null when the dialog is cancelled or
     * closed. The extension check is case-sensitive: with an extension of ".xml", "/tmp/t" and
     * "/tmp/t.XML" both get ".xml" appended, while "/tmp/t.xml" stays as is. An IOException from
     * getCanonicalPath reaches the caller.
     */
    private String chooseFile(FileFormat fileFormat, String actionName) throws Exception {
        String newFile = null;
        JFileChooser newFileChooser = new JFileChooser();
        newFileChooser.setApproveButtonText(actionName);
        newFileChooser.setFileFilter(fileFormat.fileFilter());
        if (newFileChooser.showDialog(null, actionName) == JFileChooser.APPROVE_OPTION) {
            newFile = newFileChooser.getSelectedFile().getCanonicalPath();
            if (!newFile.endsWith(fileFormat.getFileExtension())) {
                newFile = newFile + fileFormat.getFileExtension();
            }
        }
        return newFile;
    }

    /**
     * If loadPages throws anything, a warning is logged, filePath is cleared so a later save asks
     * for a file, and the initial empty list is returned.
     */
    private List<CheckRequest> parseTests(String openFile) {
        List<CheckRequest> foundTests = new ArrayList<CheckRequest>();
        PageParser parser = new PageParser();
        try {
            foundTests = parser.loadPages(openFile);
        } catch (Throwable t) {
            String errorMessage = loadErrorPrefix +
                    SystemUtils.LINE_SEPARATOR + openFile;
            log.warn(new StringBuilder(textTable[12]).
                    append(openFile).
                    append(textTable[13]).
                    append(errorMessage).toString());
            filePath = null;
        }

        return foundTests;
    }

    @Override
    public void onMonitoringStarted() {
        SwingUtilities.invokeLater(new MonitoringStartTask(this));
    }

    @Override
    public void onMonitoringStopped() {
        SwingUtilities.invokeLater(new MonitoringStopTask(this));
    }

    @Override
    public void onTestsChanged() {
        SwingUtilities.invokeLater(new TestsChangedTask(this));
    }

    /**
     * Proceeds only after confirmDiscard agrees, then shows an empty list with no target file.
     */
    private void clearTests() {
        if (!confirmDiscard()) {
            return;
        }
        List<CheckRequest> tests = new ArrayList<CheckRequest>();
        displayTests(null, tests);
    }

    /**
     * A cancelled chooser does nothing. If loading fails, the error dialog appears and the current
     * tests stay in place, because displayTests runs only after loadPages returns.
     */
    protected void openTests() {
        if (!confirmDiscard())
            return;

        try {
            String openFile = chooseFile(FileFormat.XML, textTable[14]);
            if (openFile != null) {
                List<CheckRequest> foundTests = new PageParser().loadPages(openFile);
                displayTests(openFile, foundTests);
            }
        } catch (Throwable t) {
            JOptionPane.showMessageDialog(null,
                    loadErrorPrefix + SystemUtils.LINE_SEPARATOR +
                            t.getLocalizedMessage(), dialogTitle, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Returns true when the caller may discard the current tests. No changes gives true. Yes saves
     * and then allows discarding only if the save cleared the changes; a cancelled chooser or
     * failed write gives false. No gives true and drops the changes. Cancel, or closing the
     * dialog, gives false.
     */
    private boolean confirmDiscard() {
        if (!hasUnsavedChanges())
            return true;

        int answer = JOptionPane.showConfirmDialog(null,
                saveConfirmMessage, dialogTitle, JOptionPane.YES_NO_CANCEL_OPTION);
        if (answer == JOptionPane.YES_OPTION) {
            saveTests();
            return !hasUnsavedChanges();
        }

        return JOptionPane.NO_OPTION == answer;
    }

    private boolean hasUnsavedChanges() {
        // List.equals requires the same size and pairwise equal elements in the same order.
        return !savedTests.equals(tests);
    }

    private void saveTests() {
        try {
            // Measurements are renumbered in the live list before writing, and the counter
            // restarts for each test. For example, indices 4, 7 and 9 become 1, 2 and 3.
            for (CheckRequest freshTest : tests) {
                int counter = 1;
                for (Measurement freshMeasure : freshTest.getMeasurements()) {
                    // Renumber the measurements of each test starting at 1
                    freshMeasure.setIndex(counter++);
                }
            }

            // If the chooser is cancelled, filePath stays null and the header shows defaultName.
            // saveToFile then returns without writing.
            if (filePath == null) {
                filePath = chooseFile(FileFormat.XML, textTable[2]);
                updateHeaderText();
            }

            saveToFile(filePath);

        } catch (Throwable t) {
            JOptionPane.showMessageDialog(null,
                errorPrefix + textTable[0] + t.getLocalizedMessage(),
                textTable[1], JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Replaces the path and list and retakes the snapshot, so the new list counts as saved. The
     * same list goes to TestListModel, and the detail table is reset to a blank CheckRequest with
     * the default title. The view must already be built.
     */
    private void displayTests(String filePath, List<CheckRequest> tests) {
        this.filePath = filePath;
        setTests(tests);

        final TestListModel actualModel = (TestListModel) testTableModel.getActualModel();
        actualModel.setTests(tests);
        detailTable.setModel(new TestDetailModel(new CheckRequest()));
        detailTitleLabel.setText(textTable[10]);
        updateHeaderText();
    }

    /**
     * This updates the list and snapshot only. The table model is not told, and only displayTests
     * refreshes it.
     */
    public void setTests(List<CheckRequest> tests) {
        this.tests = tests;
        snapshotTests(tests);
    }

    /**
     * A test whose clone fails is logged and left out. The snapshot is then shorter than tests, so
     * hasUnsavedChanges reports true.
     */
    private void snapshotTests(List<CheckRequest> tests) {
        this.savedTests = new ArrayList<CheckRequest>();
        for (CheckRequest test : tests) {
            try {
                savedTests.add((CheckRequest) test.clone());
            } catch (CloneNotSupportedException cnse) {
                log.warn(new StringBuilder(textTable[16]).
                        append(cnse).toString());
            }
        }
    }

    /**
     * First decoding step: flips the only character of a one-character string.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x42;
        }
        return chars;
    }

    /**
     * Second decoding step: XORs every character with a repeating five-value key.
     */
    private static String xorDecode(char[] chars) {
        for (int n = 0; n < chars.length; n++) {
            int key;
            // The key is chosen by position modulo 5, so positions 0, 5 and 10 share one key
            // value.
            switch (n % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        // intern returns the pooled instance, so equal decoded texts share one String object.
        return new String(chars).intern();
    }

    /**
     * Returns the live list, not a copy, so changes made through it count toward
     * hasUnsavedChanges.
     */
    static List<CheckRequest> getTests(TestListPanel panel) {
        return panel.tests;
    }

    /**
     * Returns null when nothing is selected (row -1) or the row lies past the end of the list;
     * otherwise the test is resolved by name.
     */
    static CheckRequest getSelected(TestListPanel panel) {
        int row = panel.testTable.getSelectedRow();
        return row < 0 || row >= panel.tests.size() ? null : panel.getSelectedTest();
    }

    static void selectTest(TestListPanel panel, int index) {
        panel.selectRow(index);
    }

    /**
     * Restores the null-test model and default title, the same state initDetailTable sets at
     * startup.
     */
    static void clearDetails(TestListPanel panel) {
        panel.detailTable.setModel(new TestDetailModel(null));
        panel.detailTitleLabel.setText(textTable[10]);
    }

    static SortableTable getTestTable(TestListPanel panel) {
        return panel.testTable;
    }

    static SortableTableModel getTestTableModel(TestListPanel panel) {
        return panel.testTableModel;
    }

    static JideTable getDetailTable(TestListPanel panel) {
        return panel.detailTable;
    }

    static Display getDisplay(TestListPanel panel) {
        return panel.display;
    }

    /**
     * The session is static and shared by all panels; each call replaces the previous one.
     */
    static void setSession(Session monitoringSession) {
        session = monitoringSession;
    }

    static void saveTests(TestListPanel panel) {
        panel.saveTests();
    }

    /**
     * Always asks for a file but leaves filePath and the header unchanged, so later calls to
     * saveTests still write to the earlier path. Chooser exceptions propagate to the caller.
     */
    static void saveAs(TestListPanel panel) throws Exception {
        panel.saveToFile(panel.chooseFile(FileFormat.XML, textTable[2]));
    }
}
