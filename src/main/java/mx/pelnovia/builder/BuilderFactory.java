/*
 * Hands out the builders used by MXBuilder. Each get method creates its builder on the first call
 * and returns that same instance afterwards, held in a static field. State kept inside a builder,
 * such as CSSBuilder's open output stream, is therefore shared by every caller in the process.
 * createJSBuilder is the exception and makes a new JSBuilder on each call.
 */
package mx.pelnovia.builder;

import java.io.File;

import mx.pelnovia.builder.css.CSSBuilder;
import mx.pelnovia.builder.extmod.ExtModuleBuilder;
import mx.pelnovia.builder.js.JSBuilder;
import mx.pelnovia.builder.mx.FrameworkBuilder;
import mx.pelnovia.builder.projects.ProjectBuilder;
import mx.pelnovia.builder.weblets.WebletBuilder;

public class BuilderFactory {
    
    /**
     * Null until getMXBuilder first runs; the same pattern holds for the other cached builder
     * fields below.
     */
    private static IBuilder _mxBuilder = null;

    public static IBuilder getMXBuilder(){
        if (_mxBuilder == null){
            _mxBuilder = new MXBuilder();
        }
        
        return _mxBuilder;
    }
    
    
    private static IBuilder _projectBuilder = null;

    public static IBuilder getProjectBuilder(){
        if (_projectBuilder == null){
            _projectBuilder = new ProjectBuilder();
        }
        
        return _projectBuilder;
    }
    
    
    private static IBuilder _webletBuilder = null;

    public static IBuilder getWebletBuilder(){
        if (_webletBuilder == null){
            _webletBuilder = new WebletBuilder();
        }
        
        return _webletBuilder;
    }
    
    
    private static IBuilder _frameworkBuilder = null;

    public static IBuilder getFrameworkBuilder(){
        if (_frameworkBuilder == null){
            _frameworkBuilder = new FrameworkBuilder();
        }
        
        return _frameworkBuilder;
    }
    
    
    /**
     * Not cached, because each JSBuilder is bound to its own weblet name and target file.
     */
    public static IBuilder createJSBuilder(String p_webletName, File p_target){
        
        return new JSBuilder(p_webletName, p_target);
    }
    
    private static IBuilder _extModuleBuilder = null;

    public static IBuilder getExtModuleBuilder(){
        if (_extModuleBuilder == null){
            _extModuleBuilder = new ExtModuleBuilder();
        }
        
        return _extModuleBuilder;
    }
    
    private static IBuilder _cssBuilder = null;

    public static IBuilder getCSSBuilder(){
        if (_cssBuilder == null){
            _cssBuilder = new CSSBuilder();
        }
        
        return _cssBuilder;
    }
}
