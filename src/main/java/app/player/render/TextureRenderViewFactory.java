package app.player.render;

import android.content.Context;

import video.kit.core.render.RenderView;
import video.kit.core.render.RenderViewFactory;

import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * Every created view is wrapped, so orientation-based scaling applies to each one.
 */
public class TextureRenderViewFactory extends RenderViewFactory {

  @Override
  public RenderView createRenderView(Context context) {
    return new RenderViewWrapper(new TextureRenderView(context));
  }
}
