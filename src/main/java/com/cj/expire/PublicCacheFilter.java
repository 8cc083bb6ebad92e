package com.cj.expire;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This filter marks responses as publicly cacheable (Cache-Control: public).
 * <br><br>
 * Add this filter to your web.xml file
 * <pre>&lt;filter&gt;
    &lt;filter-name&gt;PublicCacheFilter&lt;/filter-name&gt;
    &lt;filter-class&gt;
        com.cj.expire.PublicCacheFilter
    &lt;/filter-class&gt;
    &lt;init-param&gt;
        &lt;param-name&gt;exclude&lt;/param-name&gt;
        &lt;param-value&gt;&lt;/param-value&gt;
    &lt;/init-param&gt;
&lt;/filter&gt;
&lt;filter-mapping&gt;
    &lt;filter-name&gt;PublicCacheFilter&lt;/filter-name&gt;
    &lt;url-pattern&gt;/*&lt;/url-pattern&gt;
&lt;/filter-mapping&gt;</pre>
 * Where &lt;exclude&gt; is a comma-separated list of request URIs that do not get the header.
 */
public class PublicCacheFilter implements Filter 
{
    private static final String CPR="(c) Example Software info@vendor.example "; 
    private static final String VERSION="ver. 1.2";

    private FilterConfig config;
    private static boolean no_init=true;

    private static final String EXCLUDE="exclude";



    public void init(FilterConfig config) throws ServletException
    {
        this.config=config;  
        no_init=false;
        System.out.println("Public cache filter "+CPR+VERSION);
    }

    
    
    public FilterConfig getFilterConfig() {
        return this.config;
    } 

    public void setFilterConfig(FilterConfig config) {
        if(no_init) {
            no_init=false;
            this.config=config;  
            System.out.println("Public cache filter "+CPR+VERSION);
        }
    }



    public void doFilter ( ServletRequest request, 
                            ServletResponse response, 
                            FilterChain chain )
        throws IOException, ServletException 
    {
        HttpServletResponse resp=(HttpServletResponse)response;

        if ( !excluded ( ((HttpServletRequest)request).getRequestURI() ) ) {
            resp.setHeader("Cache-Control", "public");
        }

        chain.doFilter (request, response);
    }



    public void destroy ()
    {
        this.config=null;
    }



    private boolean excluded ( String uri )
    {
        if ( uri==null ) return ( false );
        String ps=null;

        if( (ps=this.config.getInitParameter(EXCLUDE))!=null ) {
            ps=ps+",";
        }

        if ( ps==null ) return ( false );

        return ( (","+ps).indexOf(","+uri+",")>=0 );
    }

}
