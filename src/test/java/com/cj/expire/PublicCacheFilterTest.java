/*
 * Checks the Cache-Control header a public-cache filter adds, by starting an embedded Jetty server
 * and making one GET request. Each test deploys either a hand-built servlet context or the webapp
 * under src/main/webapp. All tests reuse the per-instance server, and stop shuts it down after
 * each test.
 */
package com.cj.expire;

import static org.junit.Assert.*;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.FilterConfig;

import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Runs in name order: no_init is static, so setFilterConfig works only before any init. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PublicCacheFilterTest
{
    /**
     * Port 0 lets Jetty bind any free port, which cacheControl reads back from the connector after
     * start.
     */
    private final Server server=new Server(0);

    @After
    public void stop() throws Exception
    {
        server.stop();
    }

    /**
     * Installs the handler, starts the server, asserts a 200 response and returns the header
     * value, or null when the header is absent.
     */
    private String cacheControl ( Handler app, String uri ) throws Exception
    {
        server.setHandler(app);
        server.start();
        int port=((ServerConnector)server.getConnectors()[0]).getLocalPort();
        HttpURLConnection c=(HttpURLConnection)new URL("http://localhost:"+port+uri).openConnection();
        assertEquals(200, c.getResponseCode());
        return c.getHeaderField("Cache-Control");
    }

    private String webXml ( String uri ) throws Exception
    {
        return cacheControl(new WebAppContext("src/main/webapp", "/"), uri);
    }

    @Test
    public void a_setFilterConfigWithNoExcludeMarksEveryResponse() throws Exception
    {
        PublicCacheFilter filter=new PublicCacheFilter() {
            // Overrides init so only setFilterConfig runs with the container's config.
            public void init ( FilterConfig config ) { setFilterConfig(config); }
        };
        ServletContextHandler app=new ServletContextHandler();
        app.setResourceBase("src/main/webapp");
        app.addServlet(DefaultServlet.class, "/");
        app.addFilter(new FilterHolder(filter), "/*", null);

        assertEquals("public", cacheControl(app, "/private.html"));
        // Stopping the server destroys the filter, after which its config must read as null.
        server.stop();
        assertNull(filter.getFilterConfig());
    }

    @Test
    public void b_pageGetsPublic() throws Exception
    {
        assertEquals("public", webXml("/index.html"));
    }

    @Test
    public void c_excludedPageGetsNone() throws Exception
    {
        // Null means the webapp's setup left this page's response without any Cache-Control
        // header.
        assertNull(webXml("/private.html"));
    }
}
