/*
 * Stand-in for the network manager's comet server, for running on one machine only: serves Bayeux
 * (CometD server from Maven Central, on the embedded Tomcat that spring-boot-starter-web brings)
 * at http://localhost:<port>/cometd, and publishes one event per request sent to
 *   POST http://localhost:<port>/publish?channel=/oms1350/events/npr/Ne  (body: the event as a JSON object)
 * to every client subscribed to that channel. Port: the first argument, else the system property
 * comet.port, else 8090.
 */
package com.nokia.nrct.tapi.stubs.comet;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.apache.catalina.Context;
import org.apache.catalina.Wrapper;
import org.apache.catalina.startup.Tomcat;
import org.cometd.bayeux.client.ClientSession;
import org.cometd.bayeux.server.BayeuxServer;
import org.cometd.server.JacksonJSONContextServer;
import org.cometd.server.http.jakarta.CometDServlet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

public class CometServerStandIn {

	private static final Logger logger = LoggerFactory.getLogger(CometServerStandIn.class);

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("comet.port", 8090);
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(Files.createTempDirectory("comet-stand-in").toString());
		tomcat.setPort(port);
		tomcat.getConnector();
		Context context = tomcat.addContext("", null);
		Wrapper cometd = Tomcat.addServlet(context, "cometd", new CometDServlet());
		// Jackson on both ends, as the service's client uses.
		cometd.addInitParameter("jsonContext", JacksonJSONContextServer.class.getName());
		cometd.setAsyncSupported(true);
		cometd.setLoadOnStartup(1);
		context.addServletMappingDecoded("/cometd/*", "cometd");
		Wrapper publish = Tomcat.addServlet(context, "publish", new PublishServlet());
		publish.setLoadOnStartup(2);
		context.addServletMappingDecoded("/publish", "publish");
		tomcat.start();
		logger.info("Comet server stand-in: Bayeux at http://localhost:{}/cometd, events to POST http://localhost:{}/publish?channel=...", port, port);
		tomcat.getServer().await();
	}

	/**
	 * Publishes the JSON object of the request body, as a Map, on the channel of the request parameter.
	 */
	private static class PublishServlet extends HttpServlet {

		private static final ObjectMapper MAPPER = new ObjectMapper();

		private transient ClientSession publisher;

		/** Runs after CometDServlet's init (load-on-startup 1), which puts the BayeuxServer in the context. */
		@Override
		public void init() {
			BayeuxServer bayeux = (BayeuxServer) getServletContext().getAttribute(BayeuxServer.ATTRIBUTE);
			publisher = bayeux.newLocalSession("publisher");
			publisher.handshake();
		}

		@Override
		protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
			String channel = request.getParameter("channel");
			if (channel == null || channel.isEmpty()) {
				response.sendError(HttpServletResponse.SC_BAD_REQUEST, "channel parameter missing");
				return;
			}
			Map<?, ?> data = MAPPER.readValue(request.getInputStream(), Map.class);
			publisher.getChannel(channel).publish(data);
			logger.info("Published on {}: {}", channel, data);
			response.setStatus(HttpServletResponse.SC_NO_CONTENT);
		}
	}
}
