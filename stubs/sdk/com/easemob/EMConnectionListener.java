package com.easemob;

/**
 * Stand-in for the Easemob chat SDK's EMConnectionListener: told when the chat connection comes
 * up or goes down (off the main thread).
 */
public interface EMConnectionListener {

	void onConnected();

	void onDisconnected(int error);
}
