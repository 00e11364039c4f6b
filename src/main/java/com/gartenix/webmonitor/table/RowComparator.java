/*
 * Orders measurement rows by ascending measurement id and returns 0 for equal ids or whenever
 * either argument is not a MeasurementRow. In a TreeSet, returning 0 makes two rows count as the
 * same element.
 */
package com.gartenix.webmonitor.table;

import com.gartenix.model.MeasurementRow;

import java.util.Comparator;

/**
 * Comparator for MeasurementRow objects, ordering them by the id of their measurement.
 */
class RowComparator implements Comparator<Object> {

	final TablePanel owner;

	RowComparator(TablePanel owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object o1, Object o2) {
		if (o1 instanceof MeasurementRow)
        {
			if (o2 instanceof MeasurementRow)
            {
				// For example, ids 2 and 5 give -1, 5 and 5 give 0, and 5 and 2 give 1.
				if (((MeasurementRow) o1).getMeasurement().getId() < ((MeasurementRow) o2).getMeasurement().getId()) {
					return -1;
				} else if (((MeasurementRow) o1).getMeasurement().getId() == ((MeasurementRow) o2).getMeasurement()
						.getId()) {
					return 0;
				} else if (((MeasurementRow) o1).getMeasurement().getId() > ((MeasurementRow) o2).getMeasurement()
						.getId()) {
					return 1;
				}
			}
        }
		return 0;
	}
}
