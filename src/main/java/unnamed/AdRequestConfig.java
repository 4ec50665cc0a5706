/*
 * Mutable holder of ad display settings. AdController reads only the container and the view
 * factory, using the factory to build the view it puts into the container. setContainer and
 * setAdContainer write the same field, as do setViewFactory and setAdItemViewFactory.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function4;

public class AdRequestConfig {
    private ViewGroup container;
    private String adScene;
    private String placement;
    private String source;
    /**
     * Receives an int code, a context, the container and this config, and returns the view; when
     * null, AdController falls back to a plain View.
     */
    private Function4<Integer, Context, ViewGroup, AdRequestConfig, ? extends View> viewFactory;

    public ViewGroup getContainer() { return container; }
    public void setContainer(ViewGroup container) { this.container = container; }
    public void setAdContainer(ViewGroup container) { this.container = container; }
    public void setAdScene(String adScene) { this.adScene = adScene; }
    public void setPlacement(String placement) { this.placement = placement; }
    public void setSource(String source) { this.source = source; }
    public Function4<Integer, Context, ViewGroup, AdRequestConfig, ? extends View> getViewFactory() { return viewFactory; }
    public void setViewFactory(Function4<Integer, Context, ViewGroup, AdRequestConfig, ? extends View> viewFactory) { this.viewFactory = viewFactory; }
    public void setAdItemViewFactory(Function4<Integer, Context, ViewGroup, AdRequestConfig, ? extends View> viewFactory) { this.viewFactory = viewFactory; }
}
