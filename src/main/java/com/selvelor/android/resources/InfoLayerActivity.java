/*
 * A full-screen activity that pages through info screens built from four parallel resource arrays:
 * layouts, images, titles and texts. Their ids come from intent extras or defaults.
 * ReleaseInfoAdapter inflates each page, fills in its text and image, and gives any page with a
 * TextureView a VideoPlayer that loops the raw resource named by that page's image array entry.
 * The page transformer slides each page's image or video and plays or pauses the video as it
 * enters or leaves view. selectPage keeps one dot indicator active, and the next button or back
 * key launches the optional next intent and finishes.
 */
package com.selvelor.android.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.Logger;
import app.message.ArrayResIds;
import app.message.DrawableRes;
import app.message.IdRes;
import app.message.LayoutRes;

import java.io.IOException;

@Deprecated
public class InfoLayerActivity extends Activity {
    /**
     * Plays one looping video on a TextureView and keeps it fitted to the view's layout box. The
     * MediaPlayer is created only when the texture becomes available and is prepared
     * asynchronously. It starts once it is both prepared and playRequested is true, so play() may
     * be called at any time before that.
     */
    private static class VideoPlayer {
        private final Activity context;
        private final TextureView textureView;
        MediaPlayer player;
        private Surface surface;
        /**
         * Width then height of the video; null until metadata or preparation supplies it, and
         * updateTransform does nothing while it is null.
         */
        private Pair<Integer, Integer> videoSize;
        private boolean prepared;
        private boolean playRequested;
        /**
         * Size of the surface texture, taken from the texture callbacks.
         */
        private int viewWidth;
        private int viewHeight;
        /**
         * Layout box of the texture view, with its height cut to the parent's height.
         */
        private int layoutWidth;
        private int layoutHeight;
        private View.OnLayoutChangeListener layoutListener;

        public VideoPlayer(final Activity context, TextureView textureView, final Uri uri) {
            this.context = context;
            this.textureView = textureView;
            this.videoSize = parseVideoSize(uri);
            this.textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    player = new MediaPlayer();

                    viewWidth = width;
                    viewHeight = height;
                    // The transform is applied before playback begins, so the first frame is
                    // already fitted.
                    updateTransform();

                    begin(surface);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    viewWidth = width;
                    viewHeight = height;
                    updateTransform();
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Frees the player and the Surface that begin() wrapped around this texture.
                    player.release();
                    if (VideoPlayer.this.surface != null) {
                        VideoPlayer.this.surface.release();
                    }
                    // Returning true lets the TextureView release the SurfaceTexture.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }

                // If setDataSource or any later step throws, prepared stays false, so play() has
                // no effect on this player.
                protected void begin(SurfaceTexture texture) {
                    surface = new Surface(texture);
                    try {
                        player.setDataSource(context, uri);
                        player.setSurface(surface);
                        player.setLooping(true);
                        player.setOnPreparedListener((mp) -> onPrepared(mp));
                        player.prepareAsync();
                    } catch (RuntimeException | IOException e) {
                        // Playback failures are ignored.
                    }
                }

                // The decoder's real dimensions replace any metadata value before the transform is
                // recomputed; starting only when playRequested is set keeps a page that has
                // scrolled away from playing.
                private void onPrepared(MediaPlayer mp) {
                    videoSize = new Pair<>(mp.getVideoWidth(), mp.getVideoHeight());
                    updateTransform();

                    prepared = true;
                    if (playRequested) {
                        player.start();
                    }
                }
            });

            layoutListener = (View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) -> onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
            this.textureView.addOnLayoutChangeListener(layoutListener);
        }

        /**
         * Reads the size from metadata so the transform can be set before preparation finishes;
         * below Android Q, on missing values or on any exception it returns null, and the size
         * arrives later from onPrepared.
         */
        private Pair<Integer, Integer> parseVideoSize(Uri uri) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try (MediaMetadataRetriever metaDataRetr = new MediaMetadataRetriever()) {
                    metaDataRetr.setDataSource(context, uri);

                    String videoHeight = metaDataRetr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    String videoWidth = metaDataRetr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

                    if (!TextUtils.isEmpty(videoWidth) && !TextUtils.isEmpty(videoHeight)) {
                        return new Pair<Integer, Integer>(Integer.valueOf(videoWidth), Integer.valueOf(videoHeight));
                    }
                } catch (Exception e) {
                    Logger.error(context, "APP", "Could not parse video size " + e.getMessage());
                }
            }
            return null;
        }

        private void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Height is clamped to the parent's height, so a texture view that extends past its
            // parent is fitted to the part that can show.
            int rootHeight = ((View) v.getParent()).getHeight();

            layoutWidth = right - left;
            layoutHeight = Math.min(bottom, rootHeight) - top;
            updateTransform();
        }

        private void updateTransform() {
            // All four sizes must be known; the layout and texture callbacks can arrive in any
            // order, and each one calls this again.
            if (layoutWidth == 0 || layoutHeight == 0 || viewHeight == 0 || viewWidth == 0) return;
            if (videoSize == null) return;
            float ratioTextureView = videoSize.first / (float) videoSize.second;

            float containerWidth = layoutWidth;
            float containerHeight = layoutHeight;
            float scaleX = 1.0f;
            float scaleY = 1.0f;
            float translateX = 0.0f;
            float translateY = 0.0f;
            float ratioContainer = containerWidth / containerHeight;

            Matrix txform = new Matrix();
            txform.postTranslate(0.0f, 0.0f);

            // Example: a 1000x500 layout and texture with 1280x720 video gives ratios 1.78 < 2.0,
            // so scaledWidth is about 889, scaleX 0.889, scaleY 1 and translateX about 56, which
            // centres the video horizontally.
            if (ratioTextureView < ratioContainer) {
                /* align top/bottom */

                float scaledWidth = (layoutHeight / (float) videoSize.second) * videoSize.first;
                scaleX = scaledWidth / (float) viewWidth;
                scaleY = layoutHeight / (float) viewHeight;
                translateX = (layoutWidth - (viewWidth * scaleX)) * 0.5f;

            } else {
                /* align sides */

                scaleX = layoutWidth / (float) viewWidth;
                // Example: a 400x800 layout and texture with 1280x720 video gives scaleX 1,
                // scaledHeight 225 and scaleY 0.28125.
                float scaledHeight = (layoutWidth / (float) videoSize.first) * videoSize.second;
                scaleY = scaledHeight / (float) viewHeight;
            }

            // Pins the scaled video to the bottom of the layout box; this is 0 in the top/bottom
            // branch and 575 in the 400x800 example.
            translateY = layoutHeight - (viewHeight * scaleY);

            txform.setScale(scaleX, scaleY, 0.0f, 0.0f);
            txform.postTranslate(translateX, translateY);

            textureView.setTransform(txform);
        }

        /**
         * Clears playRequested even when nothing is playing, so a later onPrepared will not start
         * playback.
         */
        public void pause() {
            if (player != null && player.isPlaying() && prepared) {
                player.pause();
            }
            playRequested = false;
        }

        public void play() {
            // looping can reset
            if (player != null && prepared) {
                player.setLooping(true);
                player.start();
            }
            playRequested = true;
        }

        /**
         * Each release sits in its own try, so a failure while freeing the player still frees the
         * surface and detaches both listeners from the texture view.
         */
        public void release() {
            try {
                if (player != null) {
                    player.release();
                }
            } catch (RuntimeException e) {
                Log.e("APP", "Error when shutting down video player.", e);
            }

            try {
                if (surface != null) {
                    surface.release();
                }
            } catch (RuntimeException e) {
                Log.e("APP", "Error when shutting down video player.", e);
            }

            this.textureView.setSurfaceTextureListener(null);
            if (layoutListener != null) {
                this.textureView.removeOnLayoutChangeListener(layoutListener);
            }
        }

        public View getTextureView() {
            return textureView;
        }
    }

    /**
     * A pager adapter over the parallel resource arrays that owns one VideoPlayer slot per page,
     * so players can be replaced and released by page index.
     */
    private static class ReleaseInfoAdapter extends PagerAdapter {
        private VideoPlayer[] videoPlayers;
        private final Activity activity;
        private int count;
        private LayoutInflater inflater;
        private final Drawable dotDrawable;
        private final TypedArray layoutArray;
        private final TypedArray imageArray;
        private final String[] titles;
        private final String[] texts;

        /**
         * Builds an android.resource URI from the package name and resource id, and releases any
         * earlier player for this page before replacing it; runtime errors are logged and leave
         * the page without a new player.
         */
        private void startVideo(TextureView textureView, int resourcId, final int index) {
            if (textureView != null && resourcId > 0) {
                try {
                    Uri uri = Uri.parse("android.resource://" + activity.getPackageName() + "/"
                            + resourcId);

                    if (videoPlayers[index] != null) {
                        videoPlayers[index].release();
                    }

                    videoPlayers[index] = new VideoPlayer(activity, textureView, uri);
                } catch (RuntimeException e) {
                    // No Video
                    Log.w("APP", "Error when playing video.", e);
                }
            }
        }

        /**
         * Matches players by texture view identity, so passing an image view matches none.
         */
        public void pauseVideo(View view) {
            for (VideoPlayer player : videoPlayers) {
                if (player != null && player.getTextureView() == view) {
                    player.pause();
                }
            }
        }

        public void playVideo(View view) {
            for (VideoPlayer player : videoPlayers) {
                if (player != null && player.getTextureView() == view) {
                    player.play();
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Falls back to the default page layout when the layouts array has no resource at this
            // position.
            ViewGroup view = (ViewGroup) inflater.inflate(
                    layoutArray.getResourceId(position, LayoutRes.infoLayerPage), container, false);

            ImageView imageView = (ImageView) view.findViewById(IdRes.image);
            TextView titleView = (TextView) view.findViewById(IdRes.title);
            TextView textView = (TextView) view.findViewById(IdRes.text);
            LinearLayout containerView = (LinearLayout) view.findViewById(IdRes.textList);
            TextureView textureView = (TextureView) view.findViewById(IdRes.video);

            // This one id serves both the image view and, through startVideo, the video resource.
            int resourceId = imageArray.getResourceId(position, -1);

            if (imageView != null && resourceId > 0) {
                imageView.setImageResource(imageArray.getResourceId(position, -1));
            }

            // Every page layout must contain a title view; the image, text, list and video views
            // are optional.
            titleView.setText(titles[position]);

            if (textView != null) {
                textView.setText(texts[position]);
            }

            if (containerView != null) {
                // The pipe is escaped because TextUtils.split takes a regular expression, so 'a|b'
                // becomes two list rows.
                String[] lines = TextUtils.split(texts[position], "\\|");

                for (String item : lines) {
                    ViewGroup itemView = (ViewGroup) inflater.inflate(LayoutRes.infoLayerTextItem, null, false);
                    ((TextView) itemView.findViewById(IdRes.textListItem)).setText(item);
                    containerView.addView(itemView);
                }
            }

            container.addView(view);

            startVideo(textureView, resourceId, position);

            // Releases the players of pages more than two away from this one, since the current
            // page may be either neighbour of this one.

            for (int i = 0; i < videoPlayers.length; i++) {
                // Example: at position 3, players 1 to 5 are kept.
                if (i < position - 2 || i > position + 2) {
                    if (videoPlayers[i] != null) {
                        videoPlayers[i].release();
                        videoPlayers[i] = null;
                    }
                }
            }

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; any video player for that page is released later by the
            // window loop in instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key.
            return object == view;
        }

        private ReleaseInfoAdapter(Activity activity, LayoutInflater layoutInflater,
                int layoutsArrayRes, int imagesArrayRes, int titlesArrayRes, int textsArrayRes) {
            Drawable sourceDrawable = ResourcesCompat.getDrawable(activity.getResources(), DrawableRes.indicatorInactive,
                    null);
            dotDrawable = sourceDrawable;
            dotDrawable.setBounds(0, 0, dotDrawable.getIntrinsicWidth() * 2,
                    dotDrawable.getIntrinsicHeight());
            layoutArray = activity.getResources().obtainTypedArray(layoutsArrayRes);
            imageArray = activity.getResources().obtainTypedArray(imagesArrayRes);
            titles = activity.getResources().getStringArray(titlesArrayRes);
            texts = activity.getResources().getStringArray(textsArrayRes);

            // All four arrays must have the same length or construction fails; that length becomes
            // the page count and the size of videoPlayers.
            if (imageArray.length() != titles.length || imageArray.length() != texts.length
                    || titles.length != texts.length
                    || imageArray.length() != layoutArray.length()) {
                throw new RuntimeException("Resource Arrays for Release Info differs in size");
            }

            videoPlayers = new VideoPlayer[imageArray.length()];

            inflater = layoutInflater;
            count = imageArray.length();
            this.activity = activity;
        }
    }

    /**
     * An ImageView that measures itself to its drawable's aspect ratio within the sizes given by
     * the measure specs.
     */
    public static class AutoscalingImageView extends AppCompatImageView {
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            Drawable drawable = getDrawable();

            if (drawable != null) {
                int pWidth = View.MeasureSpec.getSize(widthMeasureSpec);
                int pHeight = View.MeasureSpec.getSize(heightMeasureSpec);

                int dWidth = drawable.getIntrinsicWidth();
                int dHeight = drawable.getIntrinsicHeight();

                // Example: a 200x100 drawable in a 300x300 spec has ratio 2.0, which is not below
                // 1.0, so the width stays 300 and the height becomes 150.
                if ((dWidth / (float) dHeight) < (pWidth / (float) pHeight)) {
                    // Height is max
                    pWidth = (int) ((float) pHeight / dHeight * dWidth);
                } else {
                    // Width is max
                    pHeight = (int) ((float) pWidth / dWidth * dHeight);
                }

                setMeasuredDimension(pWidth, pHeight);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        public AutoscalingImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /**
     * Last page reported by the pager, restored after a configuration change rebuilds it.
     */
    private int currentPage = 0;
    /**
     * Optional intent launched when the user leaves through the next button or back key.
     */
    private Intent nextIntent;
    private int imagesArrayRes;
    private int titlesArrayRes;
    private int textsArrayRes;
    private int layoutsArrayRes;
    private ViewPager pager;
    private LinearLayout indicatorContainer;
    private ViewGroup root;

    /**
     * Called by the pager for each visible page with its offset, which is 0 when centred and -1 or
     * 1 one page away.
     */
    private void transformPage(ReleaseInfoAdapter adapter, View page, float position) {
        View imageView = page.findViewById(IdRes.image);

        if (imageView == null) {
            imageView = page.findViewById(IdRes.video);
        }

        if (imageView != null) {
            // Example: at offset 0.5 on a 1080-pixel root, 0.25 * 1080 * 2 moves the image 540
            // pixels to the right.
            int diff = (int) Math.abs((position * position) * root.getWidth() * 2);
            imageView.setTranslationX(position < 0 ? -diff : diff);
            Rect localRect = new Rect();
            pager.getHitRect(localRect);

            // getLocalVisibleRect reports whether any part of the view is on screen, so a video
            // plays while even partly visible and pauses once it is fully off.
            if (imageView.getLocalVisibleRect(localRect)) {
                adapter.playVideo(imageView);
            } else {
                adapter.pauseVideo(imageView);
            }
        }
    }

    private void openNext() {
        if (nextIntent != null) {
            startActivity(nextIntent);
        }
        // Finishes even without a next intent, so the button always closes this screen.
        finish();
    }

    /**
     * Resets every dot to inactive before marking the chosen one; page must be below the number of
     * indicator dots.
     */
    private void selectPage(int page) {
        pager.setCurrentItem(page);

        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            ((ImageView) indicatorContainer.getChildAt(i)).setImageResource(DrawableRes.indicatorInactive);
        }

        ((ImageView) indicatorContainer.getChildAt(page)).setImageResource(DrawableRes.indicatorActive);
    }

    private void setupPager() {
        ReleaseInfoAdapter adapter = new ReleaseInfoAdapter(this, getLayoutInflater(),
                layoutsArrayRes, imagesArrayRes, titlesArrayRes, textsArrayRes);
        pager.setAdapter(adapter);
        // Keeps currentPage and the dots in step with swipes.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                selectPage(position);
            }
        });

        pager.setPageTransformer(false, (page, position) -> transformPage(adapter, page, position));

        // One indicator dot per page, attached directly to the container.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            getLayoutInflater()
                    .inflate(LayoutRes.pageIndicator, indicatorContainer, true);
        }

        selectPage(0);

        findViewById(IdRes.nextButton).setOnClickListener((v) -> onNextClick(v));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rebuilds the pager and dots from scratch with a new adapter so pages are inflated for
        // the new configuration, then returns to the page the user was on.
        pager.removeAllViews();
        indicatorContainer.removeAllViews();
        setupPager();
        selectPage(currentPage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.infoLayerActivity);

        root = (ViewGroup) findViewById(IdRes.root);
        pager = (ViewPager) findViewById(IdRes.pager);
        indicatorContainer = (LinearLayout) findViewById(IdRes.pageIndicators);

        // Each array id can be overridden by an intent extra, and all four must name arrays of
        // equal length.
        layoutsArrayRes = getIntent().getIntExtra("layoutsArrayRes", ArrayResIds.layouts);
        imagesArrayRes = getIntent().getIntExtra("imagesArrayRes", ArrayResIds.images);
        titlesArrayRes = getIntent().getIntExtra("titlesArrayRes", ArrayResIds.titles);
        textsArrayRes = getIntent().getIntExtra("textsArrayRes", ArrayResIds.texts);
        nextIntent = (Intent) getIntent().getParcelableExtra("nextActivityIntent");

        setupPager();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back launches the next intent and finishes only when one was supplied; the event is
        // still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (nextIntent != null) {
                startActivity(nextIntent);
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void onNextClick(View v) {
        openNext();
    }
}
