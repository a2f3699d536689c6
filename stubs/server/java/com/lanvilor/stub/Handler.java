package com.lanvilor.stub;

/**
 * One endpoint of the stand-in server: computes the reply from the request and the server's state.
 */
public interface Handler {
	Reply handle(Request req) throws Exception;
}
