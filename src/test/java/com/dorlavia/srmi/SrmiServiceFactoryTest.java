/*
 * Exercises the srmi client against loopback HTTP servers. A proxy from SrmiServiceFactory fetches
 * apps from SrmiStubServer, and SrmiProxy is also driven directly to see how failures come back.
 * serve gives each handler a server on its own port chosen by the OS, while SrmiStubServer.start
 * starts its shared server only once per JVM. Failures are checked in three forms: a server-side
 * error message, an unreachable port, and a response that is not JSON.
 */
package com.dorlavia.srmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorlavia.android.util.infosapps.InfosAppsService;
import com.dorlavia.android.util.moreapps.App;
import com.dorlavia.srmi.strategy.SrmiJsonCodec;
import com.dorlavia.srmi.stub.SrmiStubServer;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;

import unnamed.SrmiTransport;

public class SrmiServiceFactoryTest
{
	/**
	 * Text of a wrapping exception: the template passed in invoke, with ${0} filled in as the
	 * service class name, a dot and the method name.
	 */
	private static final String WRAPPED = "An error has occured during call service : " + InfosAppsService.class.getName() + ".getApps";

	@Test
	public void serviceProxyGetsTheAppsFromTheServer() throws Exception
	{
		// SrmiStubServer's getApps drops entries whose id equals the asked package, so the entries
		// read from its apps file, minus any with that id, come back in file order.
		InfosAppsService service = (InfosAppsService) new SrmiServiceFactory(new SrmiTransport(SrmiStubServer.start(), new SrmiJsonCodec())).getService();

		List<App> apps = service.getApps("com.dorlavia.partyhorn.free");

		assertEquals(2, apps.size());
		assertEquals("com.example.apps.drum", apps.get(0).id);
		assertEquals("Drum Roll", apps.get(0).name);
		assertEquals("com.example.apps.whistle", apps.get(1).id);
	}

	@Test
	public void aServerErrorReachesTheCallerWithItsMessage() throws Exception
	{
		// An apps file that does not exist makes getApps throw on the server, and the server
		// answers with that exception's message as the error.
		String url = serve(new SrmiStubServer("no/such/apps.json"));
		InfosAppsService service = (InfosAppsService) new SrmiServiceFactory(new SrmiTransport(url, new SrmiJsonCodec())).getService();
		try
		{
			service.getApps("x");
			fail();
		}
		catch (UndeclaredThrowableException e)
		{
			// The factory's proxy surfaces the failure as a checked exception that getApps does
			// not declare. Java's proxy mechanism therefore wraps it in
			// UndeclaredThrowableException, whose cause carries the server's message.
			assertEquals("Can't read no/such/apps.json", e.getCause().getMessage());
		}
	}

	@Test
	public void proxyWrapsFailuresNotOfItsExceptionType() throws Throwable
	{
		// Answers 200 with a cut-off JSON body, so the codec's parser fails on the client.
		String badJson = serve(new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				exchange.sendResponseHeaders(200, 0);
				exchange.getResponseBody().write("{not json".getBytes("UTF-8"));
				exchange.close();
			}
		});
		Method getApps = InfosAppsService.class.getMethod("getApps", String.class);

		// A remote error is wrapped, its message kept in the cause.
		Throwable t = invoke(serve(new SrmiStubServer("no/such/apps.json")), getApps);
		assertEquals(RuntimeException.class, t.getClass());
		assertEquals(WRAPPED, t.getMessage());
		assertEquals("Can't read no/such/apps.json", t.getCause().getMessage());

		// So is a server that can't be reached.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// Binding and then closing a socket gives a loopback port that is very likely free, so the
		// connection is refused.
		int port = closed.getLocalPort();
		closed.close();
		t = invoke("http://127.0.0.1:" + port + "/srmi", getApps);
		assertEquals(WRAPPED, t.getMessage());
		assertTrue(t.getCause() instanceof IOException);

		// An exception already of the wrapping type goes through as it is.
		t = invoke(badJson, getApps);
		// JsonSyntaxException is already a RuntimeException, the wrapping type given to this
		// proxy, so it passes through unwrapped.
		assertTrue(t instanceof JsonSyntaxException);
	}

	private static Throwable invoke(String url, Method method) throws Exception
	{
		// RuntimeException is the wrapping type, built through its (String, Throwable) constructor
		// from the template below.
		SrmiProxy proxy = new SrmiProxy(InfosAppsService.class.getName(), new SrmiTransport(url, new SrmiJsonCodec()),
				RuntimeException.class.getConstructor(String.class, Throwable.class), "An error has occured during call service : ${0}");
		try
		{
			proxy.invoke(null, method, new Object[] { "x" });
		}
		catch (Throwable t)
		{
			return t;
		}
		// Reached only if the call returned normally.
		throw new AssertionError("no failure");
	}

	/** Serves the handler on a loopback port of its own; returns its URL. */
	public static String serve(HttpHandler handler) throws IOException
	{
		// Port 0 lets the OS pick a free port; the server is never stopped here and lives until
		// the JVM exits.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/srmi", handler);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/srmi";
	}
}
