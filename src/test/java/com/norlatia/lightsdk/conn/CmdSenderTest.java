/*
 * Tests the command sender's shared rules against servers run in the test: a reply that is not
 * JSON becomes an error number, a server error number gets its text from the local error
 * dictionary, and a bus message still reaches a plain listener when a prioritised listener removes
 * itself during delivery.
 */
package com.norlatia.lightsdk.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norlatia.dispatch.MessageCenter;
import com.norlatia.dispatch.MessageListener;
import com.norlatia.lightsdk.model.AbsResult;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.norlatia.yoosure.PortalTestCase;

import org.junit.Test;

/** The rules under every command: reply parsing, the error dictionary, the message bus. */
public class CmdSenderTest extends PortalTestCase {

	@Test
	public void replyThatIsNotJsonGivesErrorCode() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress for the
		// server URL.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			byte[] page = "<html>portal login</html>".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		http.start();
		try {
			new CmdMgr().setCloudServerUrl("127.0.0.1:" + http.getAddress().getPort());
			AbsResult result = new CmdSender().sendCmd(CmdMgr.CMDS.GET_APP_VERSION, "{}");
			// An HTML page with status 200 must end as error number -8 in the result rather than
			// as an exception.
			assertEquals(-8, result.getErrNum());
		} finally {
			http.stop(0);
		}
	}

	@Test
	public void errcodeTextReplacesServerMessage() {
		String body = "{\"opt\":\"set\",\"data\":{\"account\":\"+86" + PHONE + "\",\"tokenId\":\""
				+ server.logIn(PHONE) + "\"}}";
		AbsResult result = new CmdSender().sendCmd(CmdMgr.CMDS.ROUTER_CLOSE, body);
		assertEquals(59046, result.getErrNum());
		assertEquals("当前设备已断开网络", result.getErrMsg());
	}

	@Test
	public void busMessageReachesListener() {
		List<Object> got = new ArrayList<Object>();
		MessageCenter.addListener(17891843, (msgId, msgObject) -> got.add(msgObject));
		// one that leaves as it is told keeps the message from none of the others
		MessageCenter.addListenerWithPriority(17891843, 10, new MessageListener() {
			@Override
			public boolean onMessage(int msgId, Object msgObject) {
				MessageCenter.removeListener(msgId, this);
				return false;
			}
		});
		MessageCenter.send(17891843, 250);
		// Exactly one delivery shows that removing a listener during send neither skipped nor
		// repeated the plain listener.
		assertEquals(1, got.size());
		assertTrue(got.contains(250));
	}
}
