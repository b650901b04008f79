/*
 * Shows a preview of one downloaded theme, passed in as a serializable bean, and lets the user
 * like it, tune its config or apply it. onCreate finds the theme's folder, shows its wallpaper,
 * and binds a four-column grid to the shared companion themeList. In the background it tops that
 * list up to twelve items and loads the theme config, then updateThemeConfig redraws each icon
 * with that config. applyTheme sends two apply broadcasts limited to this app's package, sets the
 * wallpaper in the background and copies the config values into preferences. All coroutines run in
 * one scope that onDestroy cancels, and onDestroy also empties themeList.
 */
package com.welrovan.theme.store

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrovan.theme.ThemeDataHelper
import com.welrovan.theme.databinding.ThemePreviewBinding
import com.welrovan.theme.databinding.ThemePreviewItemBinding
import com.welrovan.theme.store.beans.ThemeDataBean
import com.welrovan.theme.store.beans.ThemeItemBean
import com.welrovan.theme.store.fragment.ThemeConfigFragment
import com.welrovan.theme.store.util.ThemeFileUtils
import com.welrovan.theme.store.util.ThemeStoreUtils
import com.welrovan.theme.store.util.ThemeUtil2
import com.welrovan.theme.store.util.WallpaperUtils
import com.model.x.launcher.R
import com.weather.widget.CoroutineHelper
import launcher.common.prefs.PrefsHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.File
import kotlin.coroutines.CoroutineContext

class ThemePreviewActivity : AppCompatActivity(), CoroutineScope {
    /**
     * The getter reads scope at each call, so the scope, declared below, is set before any launch
     * or async uses it; cancelling it in onDestroy stops every job started here.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    private val scope = CoroutineHelper.createScope()

    lateinit var binding: ThemePreviewBinding
    lateinit var bean: ThemeDataBean
    lateinit var fileRoot: File
    lateinit var dm: DisplayMetrics
    lateinit var adapter: ThemePreviewAdapter
    lateinit var themeUtil: ThemeUtil2
    private var configFragment: ThemeConfigFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From Lollipop on, the status bar gets a light fill; the top bar is then padded by the
        // status bar height so its content sits below that bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = 0xFFFAFAFA.toInt()
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        binding = DataBindingUtil.setContentView(this, R.layout.theme_preview_layout)
        binding.topBar.setPadding(binding.topBar.paddingLeft, ThemeStoreUtils.getStatusBarHeight(this),
                binding.topBar.paddingRight, binding.topBar.paddingBottom)
        // The activity needs the "theme_data" extra that start puts in; if it is missing or of
        // another type, the cast throws and onCreate fails.
        bean = intent.getSerializableExtra("theme_data") as ThemeDataBean
        // The theme folder is first looked for under THEME_FILE_PATH, then under ".ThemePlay" on
        // external storage. If neither exists, no wallpaper preview is shown and applyWallpaper
        // does nothing.
        fileRoot = File(ThemeFileUtils.THEME_FILE_PATH, bean.mThemeName)
        if (!fileRoot.exists()) {
            val sd = Environment.getExternalStorageDirectory()
            if (sd != null) {
                val path = sd.path
                fileRoot = File("$path/.ThemePlay/", bean.mThemeName)
            }
        }
        dm = resources.displayMetrics
        // 初始化视图
        binding.back.setOnClickListener { onCloseClick(it) }
        binding.themeName.text = bean.mThemeName
        binding.likeCount.text = bean.mLikeCount.toString()
        binding.loveIcon.setImageResource(
                if (bean.mIsLike)
                    R.drawable.ic_love_selected
                else
                    R.drawable.ic_love
        )
        binding.loveIcon.setOnClickListener { toggleFavorite(it) }
        // The config button is hidden when the showThemeConfig flag is off, or when the app runs
        // under the one package name given here.
        if (!ThemeStoreUtils.showThemeConfig || TextUtils.equals(packageName, "launcher.novel.launcher.app.v2")) {
            binding.configButton.visibility = View.GONE
        }
        binding.configButton.setOnClickListener { showConfigFragment(it) }
        binding.applyButton.setOnClickListener { applyTheme(it) }
        if (fileRoot.exists()) {
            // A jpg wallpaper wins over a png; if neither exists the preview image keeps its
            // layout default.
            var f = File(fileRoot, "wallpaper.jpg")
            if (!f.exists()) {
                f = File(fileRoot, "wallpaper.png")
            }
            if (f.exists()) {
                binding.wallpaperPreview.setImageBitmap(BitmapFactory.decodeFile(f.path))
            }
        }
        adapter = ThemePreviewAdapter(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = adapter.layoutManager
        binding.recyclerView.addItemDecoration(adapter.itemDecoration)
        // The shared list starts from whatever the store screen holds; a null result leaves it as
        // it is, which after a previous onDestroy is empty.
        SimpleStoreActivity.getItemList()?.let {
            themeList.addAll(it)
        }
        themeUtil = ThemeUtil2(this, true)
        // resetConfig runs here on the main thread, so it always happens before loadThemeConfig in
        // the background job below reads the config.
        if (!bean.mIsApply) {
            themeUtil.resetConfig()
        }
        // In the background, preview items are made to top the list up to twelve when the shared
        // list holds fewer, and the theme config is loaded; the items are added on the main
        // thread, where the grid reads the list, and then the icons are themed with the config.
        val missing = 12 - themeList.size
        launch(Dispatchers.Default) {
            val more = if (missing > 0) ThemeStoreUtils.getPreviewItems(this@ThemePreviewActivity, missing) else emptyList()
            themeUtil.loadThemeConfig(this@ThemePreviewActivity, bean.mThemeName)
            launch(Dispatchers.Main) {
                themeList.addAll(more)
                updateThemeConfig()
            }
        }
    }

    /**
     * Also called after the config screen closes, so the grid shows icons drawn with the edited
     * config.
     */
    fun updateThemeConfig() {
        // The icons are themed on a copy taken on the main thread, so the shared list is never
        // walked while it changes.
        val items = ArrayList(themeList)
        // The copy is shallow, so setThemeIcon changes the same beans that themeList holds, and
        // the adapter sees the new icons after the notify below.
        async(Dispatchers.Default) {
            items.forEach {
                // Items with no source icon are skipped and keep whatever themed icon they had.
                val icon = it.getIcon() ?: return@forEach
                val bitmap = themeUtil.getThemeIcon(
                        this@ThemePreviewActivity,
                        BitmapDrawable(icon),
                        it.getName(),
                        it.getPackageName()
                )
                it.setThemeIcon(ThemeStoreUtils.createIconBitmap(bitmap, this@ThemePreviewActivity))
            }
        }.invokeOnCompletion {
            it?.printStackTrace()
            launch(Dispatchers.Main) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    // 显示配置界面
    private fun showConfigFragment(view: View) {
        // A new fragment is made at each open, holding the same bean and themeUtil, so edits made
        // in it go straight to the config that applyTheme and updateThemeConfig read.
        binding.configLayout.visibility = View.VISIBLE
        this.configFragment = ThemeConfigFragment(bean, themeUtil)
        supportFragmentManager.beginTransaction()
                .replace(R.id.config_container, this.configFragment!!).commit()
    }

    override fun onBackPressed() {
        // While the config screen is open, Back only removes it and re-themes the icons; a second
        // Back then leaves the activity.
        if (binding.configLayout.visibility == View.VISIBLE && this.configFragment != null) {
            val ft = supportFragmentManager.beginTransaction()
            ft.remove(this.configFragment!!).commit()
            binding.configLayout.visibility = View.GONE
            this.configFragment = null
            updateThemeConfig()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
        // themeList lives in the companion object, so it is emptied here; otherwise the next
        // preview would start with these items and grow past twelve.
        themeList.clear()
    }

    /**
     * Flips the like state and moves the count by one to match. For example, count 3 and not liked
     * becomes liked with count 4, and a second tap brings back 3 and not liked. The new count and
     * state are then saved under the theme name.
     */
    private fun toggleFavorite(view: View) {
        bean.mIsLike = !bean.mIsLike
        if (bean.mIsLike) {
            bean.mLikeCount++
            binding.loveIcon.setImageResource(R.drawable.ic_love_selected)
            ThemeDataHelper.addFavorite(this, bean)
        } else {
            bean.mLikeCount--
            binding.loveIcon.setImageResource(R.drawable.ic_love)
            ThemeDataHelper.removeFavorite(this, bean)
        }
        ThemeDataHelper.setLikeCount(this, bean.mThemeName, bean.mLikeCount)
        ThemeDataHelper.setLiked(this, bean.mThemeName, bean.mIsLike)
        binding.likeCount.text = bean.mLikeCount.toString()
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * The theme package and name are saved first, then two broadcasts go out, each limited to this
     * app's package by setting the intent's package.
     */
    private fun applyTheme(view: View) {
        ThemeDataHelper.setApplyThemePackage(this, bean.mPackageName)
        ThemeDataHelper.setApplyThemeName(this, bean.mThemeName)
        Intent("action_download_and_apply_theme").let {
            it.putExtra("extra_theme_package_name", bean.mPackageName)
            it.`package` = this.packageName
            sendBroadcast(it)
        }
        Intent("${packageName}.ACTION_APPLY_THEME").let {
            it.putExtra("EXTRA_THEME_FILE_NAME", bean.mThemeName)
            it.putExtra("EXTRA_THEME_PKG", bean.mPackageName)
            it.putExtra("EXTRA_THEME_NAME", bean.mThemeName)
            it.`package` = packageName
            sendBroadcast(it)
        }
        MobclickThemeReceiver.onEvent(applicationContext, "theme_click_apply")
        // The wallpaper the preview shows: jpg, else png, in the theme's folder under its name as given.
        ThemeFileUtils.getWallpaperFile(fileRoot)?.let { applyWallpaper(it.path) }
        // The config values are copied into the app's preferences one key at a time, each write
        // followed by a commit.
        val contentScale = themeUtil.getContentScale()
        val scalePrefs = PrefsHelper.getInstance(this)
        scalePrefs.putFloat(PrefsHelper.getPrefName(this), "theme_content_size_scale", contentScale)
        scalePrefs.commit()
        val iconThemeMatch = themeUtil.iconThemeMatch//是否主题图标
        PrefsHelper.getInstance(this).putIntAndCommit(PrefsHelper.getPrefName(this), "icon_theme_match", iconThemeMatch)
        val border = themeUtil.isStrokeColorAutoFit()
        val borderPrefs = PrefsHelper.getInstance(this)
        borderPrefs.putBoolean(PrefsHelper.getPrefName(this),
            "shape_stroke_color_auto_fit", border)
        borderPrefs.commit()
        val strokeColor = themeUtil.getStrokeColor()
        val strokePrefs = PrefsHelper.getInstance(this)
        strokePrefs.putInt(PrefsHelper.getPrefName(this),
            "shape_stroke_color", strokeColor)
        strokePrefs.commit()
        val autoFitPrefs = PrefsHelper.getInstance(this)
        autoFitPrefs.putBoolean(PrefsHelper.getPrefName(this),
            "shape_stroke_color_auto_fit", border)
        autoFitPrefs.commit()
        val fppValue = themeUtil.isShapeAdapterAll()
        PrefsHelper.getInstance(this).putBooleanAndCommit(PrefsHelper.getPrefName(this),
            "icon_shape_adapter_all_fpp", fppValue)
        // The stored value is the shape name that CommonUtils gives for the current icon shape,
        // not the shape object itself.
        val shapeId = Utils.CommonUtils.getShapeName(themeUtil.getIconShape())
        PrefsHelper.getInstance(this).putStringAndCommit(PrefsHelper.getPrefName(this),
            "theme_icon_shape", shapeId)
        // The toast shows at once; the wallpaper is still being set in the background.
        Toast.makeText(this,
                "Theme applied, go back to desktop to use",
                Toast.LENGTH_SHORT)
                .show()
    }

    /**
     * Work happens on the Default dispatcher in the activity's scope. If the folder or file is
     * missing, or the bitmap fails to decode, nothing is set and no error is shown.
     */
    private fun applyWallpaper(realFilePath: String) {
        async(Dispatchers.Default) {
            if (fileRoot.exists()) {
                val wallpaperFile = File(realFilePath)
                if (wallpaperFile.exists()) {
                    val srcWallpaper: Bitmap? = Utils.CommonUtils.decodeBitmap(realFilePath)
                    if (srcWallpaper != null) {
                        // The suggested size comes from the window manager. The source bitmap is
                        // cropped to that size before it is set, and the size is then saved both
                        // for this file path and as the general suggested dimension.
                        val suggestSize: PointF =
                            WallpaperUtils.getWallpaperSuggest(resources,
                                this@ThemePreviewActivity
                                    .getSystemService(Context.WINDOW_SERVICE) as WindowManager
                            )
                        val newWallpaper: Bitmap? =
                            WallpaperUtils.cropWallpaperBitmap(srcWallpaper,
                                suggestSize,
                                null)
                        WallpaperUtils.realSetWallpaper(
                            this@ThemePreviewActivity,
                            newWallpaper,
                            suggestSize
                        )
                        WallpaperUtils.saveSpecialSuggestWallpaperDimension(
                            this@ThemePreviewActivity,
                            wallpaperFile.path, suggestSize
                        )
                        WallpaperUtils.saveSuggestWallpaperDimension(
                            this@ThemePreviewActivity)
                    }
                }
            }
        }
    }

    inner class ThemePreviewAdapter(private val context: Context) :
        RecyclerView.Adapter<ThemeItemViewHolder>() {
        /**
         * Positions 4 to 7 form the second row of four, counted from the bottom because the grid
         * is reversed. That row gets 10 px above it and a tenth of the screen width below; on a
         * 1080 px wide screen that is 108 px.
         */
        val itemDecoration = object :
                RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildLayoutPosition(view)
                val space: Int = ((dm.widthPixels * 0.1).toInt())
                if (position in 4..7) {
                    outRect.set(0, 10, 0, space)
                }
            }
        }

        /**
         * The fourth argument is reverseLayout, so item 0 is drawn in the bottom row.
         */
        val layoutManager =
                GridLayoutManager(
                        context, 4, RecyclerView.VERTICAL, true)

        override fun getItemCount(): Int {
            return themeList.size
        }

        override fun onBindViewHolder(holder: ThemeItemViewHolder, position: Int) {
            val layoutParams = holder.itemView.layoutParams
            // Each cell is a square sized to a quarter of 90% of the screen width; for a 1080 px
            // screen that is 243 px a side.
            val size = (dm.widthPixels * 0.9 / 4).toInt()
            layoutParams.height = size
            layoutParams.width = size
            holder.itemView.layoutParams = layoutParams
            holder.binding.name.text = themeList[position].getName()
            // The themed icon is shown once updateThemeConfig has made it, and the raw icon until
            // then; if both are null, the image view is cleared.
            var bitmap: Bitmap? = if (themeList[position].getThemeIcon() != null) {
                themeList[position].getThemeIcon()
            } else {
                themeList[position].getIcon()
            }
            holder.binding.icon.setImageBitmap(bitmap)
        }

        override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
        ): ThemeItemViewHolder {
            val binding =
                    DataBindingUtil.inflate<ThemePreviewItemBinding>(
                            LayoutInflater.from(
                                    context
                            ),
                            R.layout.theme_preview_item,
                            parent,
                            false
                    )
            return ThemeItemViewHolder(binding)
        }
    }

    class ThemeItemViewHolder(val binding: ThemePreviewItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * The list is shared by every instance and is read by the adapter on the main thread.
         * Items are added only on the main thread, and the background theming works on a copy.
         */
        val themeList = ArrayList<ThemeItemBean>()

        /**
         * The annotation exposes start as a static method to Java callers.
         */
        @JvmStatic
        fun start(context: Context, bean: ThemeDataBean) {
            val intent = Intent(context, ThemePreviewActivity::class.java)
                    .putExtra("theme_data", bean)
            context.startActivity(intent)
        }
    }
}
