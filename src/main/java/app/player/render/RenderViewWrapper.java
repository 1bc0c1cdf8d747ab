package app.player.render;

import android.graphics.Bitmap;
import android.view.View;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.IRenderView;

/**
 * Wraps a render view and picks its scale type from the video's orientation.
 */
public class RenderViewWrapper implements IRenderView {
  /**
   * Every call except setScaleType is forwarded unchanged to this view.
   */
  public IRenderView renderView;

  public RenderViewWrapper(IRenderView renderView) {
    this.renderView = renderView;
  }

  @Override
  public View getView() {
    return renderView.getView();
  }

  @Override
  public void attachToPlayer(AbstractPlayer player) {
    renderView.attachToPlayer(player);
  }

  @Override
  public Bitmap doScreenShot() {
    return renderView.doScreenShot();
  }


  @Override
  public void setScaleType(int scaleType) {
    // Ignored: the scale type is set in setVideoSize from the video's orientation
  }

  /**
   * Scale type follows shape: 720x1280 gets center crop, 1920x1080 or a square the default.
   * Sizes with a non-positive side are ignored, so nothing is forwarded.
   */
  @Override
  public void setVideoSize(int videoWidth, int videoHeight) {
    if (videoWidth > 0 && videoHeight > 0) {
      renderView.setVideoSize(videoWidth, videoHeight);
      if (videoHeight > videoWidth) {
        renderView.setScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
      } else {
        renderView.setScaleType(VideoView.SCREEN_SCALE_DEFAULT);
      }
    }
  }

  @Override
  public void release() {
    renderView.release();
  }

  @Override
  public void setVideoRotation(int degree) {
    renderView.setVideoRotation(degree);
  }
}
