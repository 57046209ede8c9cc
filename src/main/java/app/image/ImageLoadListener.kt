/*
 * Glide listener for GIF loads that makes a loaded animation play a single time. Both callbacks
 * return false, so Glide still delivers the result or the failure to the target as usual.
 */
package app.image

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener : RequestListener<GifDrawable> {

  override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean): Boolean {
    return false
  }

  override fun onResourceReady(resource: GifDrawable?, model: Any?, target: Target<GifDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
    // Play the animation only once
    resource?.setLoopCount(1)
    return false
  }
}
