/*
 * Supplies the player with texture-based render views, each wrapped in a RenderViewWrapper so the
 * scale type follows the video's shape rather than the caller's setting.
 */
package app.player.render;

import android.content.Context;

import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;

import xyz.doikki.videoplayer.render.TextureRenderView;

public class TextureRenderViewFactory extends RenderViewFactory {

  @Override
  public IRenderView createRenderView(Context context) {
    return new RenderViewWrapper(new TextureRenderView(context));
  }
}
