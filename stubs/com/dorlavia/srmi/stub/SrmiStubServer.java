package com.dorlavia.srmi.stub;

import com.dorlavia.android.util.infosapps.InfosAppsService;
import com.dorlavia.android.util.moreapps.App;
import com.dorlavia.srmi.SrmiCall;
import com.dorlavia.srmi.SrmiObject;
import com.dorlavia.srmi.strategy.SrmiJsonCodec;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the author's apps server, which can't be had: a loopback HTTP endpoint that decodes
 * each POSTed srmi call with {@link SrmiJsonCodec}, runs it on an {@link InfosAppsService} over the
 * apps file stubs/apps.json, and answers with an {@link SrmiObject} holding the result or the error.
 * {@link #start()} sets the system property "srmi.url" that AppCatalog reads.
 */
public final class SrmiStubServer implements InfosAppsService, HttpHandler {

	private static String url;

	private final String appsFile;

	private final SrmiJsonCodec codec = new SrmiJsonCodec();

	public SrmiStubServer(final String appsFile) {
		this.appsFile = appsFile;
	}

	/**
	 * Starts the server once, on 127.0.0.1 at the port of the system property "srmi.stub.port"
	 * (default: any free port), over stubs/apps.json.
	 *
	 * @return the URL of the endpoint
	 */
	public static synchronized String start() throws IOException {
		if (url == null) {
			final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("srmi.stub.port", 0)), 0);
			server.createContext("/srmi", new SrmiStubServer(System.getProperty("srmi.stub.apps", "stubs/apps.json")));
			server.start();
			url = "http://127.0.0.1:" + server.getAddress().getPort() + "/srmi";
			System.setProperty("srmi.url", url);
		}
		return url;
	}

	@Override
	public List<App> getApps(final String packageName) {
		try (Reader reader = new FileReader(appsFile)) {
			final List<App> apps = new ArrayList<>(Arrays.asList(new Gson().fromJson(reader, App[].class)));
			for (final App app : new ArrayList<>(apps)) {
				if (app.id.equals(packageName)) {
					apps.remove(app);
				}
			}
			return apps;
		} catch (final IOException e) {
			throw new IllegalStateException("Can't read " + appsFile, e);
		}
	}

	@Override
	public void handle(final HttpExchange exchange) throws IOException {
		SrmiObject answer;
		try {
			final SrmiCall call = (SrmiCall) codec.read(exchange.getRequestBody());
			answer = new SrmiObject(find(call).invoke(this, call.args), null);
		} catch (final InvocationTargetException e) {
			answer = new SrmiObject(null, String.valueOf(e.getCause().getMessage()));
		} catch (final Exception e) {
			answer = new SrmiObject(null, String.valueOf(e.getMessage()));
		}
		exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, 0);
		codec.write(answer, exchange.getResponseBody());
	}

	/** The method of the call's signature (name!3type,type), as SrmiProxy writes it. */
	private static Method find(final SrmiCall call) throws NoSuchMethodException {
		if (InfosAppsService.class.getName().equals(call.serviceName)) {
			for (final Method method : InfosAppsService.class.getMethods()) {
				final StringBuilder signature = new StringBuilder(method.getName()).append("!3");
				for (final Class<?> type : method.getParameterTypes()) {
					signature.append(type.getName()).append(',');
				}
				if (signature.toString().replaceAll(",$", "").equals(call.signature)) {
					return method;
				}
			}
		}
		throw new NoSuchMethodException("No method " + call.signature + " in service " + call.serviceName);
	}
}
