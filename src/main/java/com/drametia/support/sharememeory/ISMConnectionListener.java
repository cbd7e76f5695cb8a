/*
 * Receives each incoming message, returning a reply, and connection-closed notices.
 */
package com.drametia.support.sharememeory;

interface ISMConnectionListener {
	String messageReceived(SMConnection connection, String message) ;
	
	void connectionClosed(SMConnection connection) ;
}
