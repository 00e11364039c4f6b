package com.gartenix.net;

import org.apache.commons.httpclient.params.HttpClientParams;

/**
 * Settings of the HTTP client that checks the pages.
 */
public class HttpSettings extends HttpClientParams {

}
