/*
 * Builds a recording layout message from a page's media list and sends it through the meeting
 * service as a custom message. Each pane gets a slot from RecordLayoutInfo and a group type and id
 * that depend on the media type. For document, whiteboard and local web panes it also produces an
 * image: a document icon, an avatar loaded from a URL, or a text avatar made from the user's name.
 * The image is encoded as Base64 and handed to the whiteboard service's recordUserHead. Encoded
 * images are cached by icon key or URL in one map and by user name in the other, so later layout
 * sends reuse them.
 */
package com.cydelix.meeting.record.layout

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.widget.avatar.GnetAvatarFactoty
import com.sellelor.skin.SkinManager
import com.cydelix.TangSdkApp
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.document.DocumentFloatView
import com.cydelix.meeting.record.LayoutParam
import com.cydelix.meeting.record.RecordLayoutInfo
import com.cydelix.meeting.record.RecordViewPageHelper
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.HostPoolMessage
import com.tang.meetingsdk.IComment
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The class is its own coroutine scope on the Main dispatcher, so every launch here runs its body
 * on the main thread. Only the avatar-file step moves to IO.
 */
class DefaultRecordLayoutSender(contextHelper: ContextHelper): AbstractRecordLayoutSender(contextHelper),
    CoroutineScope by CoroutineScope(Dispatchers.Main) {

    /**
     * The image type codes are stored in CachedHeadImage and passed to recordUserHead; PNG also
     * picks PNG compression wherever a type is chosen.
     */
    companion object {

        // 图片类型
        const val IMAGE_TYPE_PNG = 1
        const val IMAGE_TYPE_JPG = 2

        // 背景图
        const val IMAGE_RESOURCE_TYPE_BACKGROUND = 0
        // 默认头像图片
        const val IMAGE_RESOURCE_TYPE_IMAGE = 1
    }

    /**
     * 默认参会人默认头像、文档浮层默认图标等数据伪码，url作为uniqueId。避免重复传递
     */
    private val imgDataMap = mutableMapOf<String, CachedHeadImage>()

    /**
     * 根据名称生成的默认头像
     */
    private val imgNameDataMap = mutableMapOf<String, CachedHeadImage>()

    /**
     * Cancelling the scope stops image jobs still in flight. A later launch, such as one from a
     * late Glide callback, starts already cancelled and its body does not run.
     */
    override fun release() {
        cancel()
    }

    /**
     * 自定义视频画中画排版布局
     */
    override fun sendRecordLayout(
        poolMode: Int,
        viewPage: ViewPage?,
        isPortrait: Boolean
    ) {
        // A missing page or an empty media list sends no message at all.
        if (viewPage == null) {
            return
        }
        val list = viewPage.mediaList
        val viewInstanceSize = list.size
        if (viewInstanceSize <= 0) {
            return
        }

        val hostPoolMessage = HostPoolMessage()
        hostPoolMessage.timestamp = System.currentTimeMillis()
        hostPoolMessage.backgroundColor = if (SkinManager.isDark()) {
            1
        } else {
            2
        }

        // The background comes only from the landscape pool config and is null when there is none,
        // which matches the fixed non-vertical recording flag below.
        val backgroundUrl: String? = viewPage.landscapeCustomPoolConfig?.background
        hostPoolMessage.backgroundImageUrl = backgroundUrl
        hostPoolMessage.isVerticalScreen = false //是否以竖屏录制

        val hasGroupType4 = list.isNotEmpty() && list.any { it.isShare }
        val isZoomForAllType1Main = RecordViewPageHelper.isZoomForAllType1Main(list)

        val isUseShareLayout = hasGroupType4 || isZoomForAllType1Main

        // 按排版模式和是否含共享内容确定最多显示的窗口数
        val limitCount = if (poolMode == 4) {
            9
        } else {
            if (isUseShareLayout) {
                4 + 1
            } else {
                5 + 1
            }
        }
        // The pane count is capped by layout mode. For example, 8 media items with mode other than
        // 4 and no share layout give min(6, 8) = 6 panes, and items from index 6 on are dropped.
        val viewInstanceCount = minOf(limitCount, viewInstanceSize)
        // The first argument picks a layout family and the second the pane count. Mode 4 only uses
        // family 2 without a share layout; with a share layout, mode 4 falls into the share branch
        // like any other mode. The returned list is indexed up to viewInstanceCount - 1 below.
        val screenInstanceList = when {
            poolMode == 4 && !isUseShareLayout -> {
                RecordLayoutInfo.getLayoutParam(2, viewInstanceCount)
            }
            isUseShareLayout -> {
                when {
                    viewInstanceCount == 1 -> {
                        RecordLayoutInfo.getLayoutParam(0, 1)
                    }
                    else -> {
                        RecordLayoutInfo.getLayoutParam(3, viewInstanceCount)
                    }
                }
            }
            else -> {
                RecordLayoutInfo.getLayoutParam(1, viewInstanceCount)
            }
        }

        // paneID is the list index, so the order of mediaList decides which slot each item fills.
        for (i in 0 until viewInstanceCount) {
            val viewInstance = list[i]
            val mediaViewParam = HostPoolMessage.MediaViewParam()
            mediaViewParam.paneID = i
            mediaViewParam.zorder = 0
            mediaViewParam.userID = viewInstance.userId
            mediaViewParam.userName = viewInstance.userName
            mediaViewParam.userInfo = contextHelper.getUserInfo(viewInstance.user)
            // This default of 2 is replaced for video panes by the user's configured display mode.
            mediaViewParam.scaleMode = 2 //视频模式，对应SDK里的VideoDisplay

            val screenInstance: LayoutParam = screenInstanceList[i]
            mediaViewParam.x = screenInstance.x
            mediaViewParam.y = screenInstance.y
            mediaViewParam.width = screenInstance.width
            mediaViewParam.height = screenInstance.height

            // Types not matched here keep whatever groupType and groupID MediaViewParam starts
            // with.
            when (viewInstance.type) {
                1, 8 -> { //视频，高清视频
                    mediaViewParam.scaleMode = ConfigService.getCurrentVideoDisplay().displayMode
                    mediaViewParam.groupType = 259
                    mediaViewParam.groupID = viewInstance.groupId
                }
                2, 14 -> { //桌面, 本地桌面共享
                    // With annotation on, the message is flagged as carrying a share stream. The
                    // pane's group id becomes the comment's group for that user, falling back to
                    // the instance group id when the service or comment is absent.
                    val isAnnotationOn = contextHelper.getDesktopService()?.isCommentOn
                    mediaViewParam.scaleMode = 2
                    //如果打开了标注，groupType 用890
                    mediaViewParam.groupType = if (isAnnotationOn == true) {
                        890
                    } else {
                        777
                    }
                    var groupId = viewInstance.groupId
                    if (isAnnotationOn == true) {
                        hostPoolMessage.hasShareStream = true
                        groupId = contextHelper.getDesktopService()?.getIComment(viewInstance.userId)?.GroupID() ?: groupId
                    }
                    mediaViewParam.groupID = groupId
                }
                13 -> { //视频标注的流
                    mediaViewParam.groupType = 893
                    // Falls back to the instance's own group id when no video comment exists.
                    val videoComment: IComment? = contextHelper.getVideoService().videoComment
                    mediaViewParam.groupID = videoComment?.GroupID() ?: viewInstance.groupId
                }
                3, 20 -> { //文档混排， flash动画特效混排
                    mediaViewParam.groupType = 888
                    mediaViewParam.groupID = 0
                    mediaViewParam.nameAlignment = 2
                    mediaViewParam.scaleMode = 2
                    // Starts the icon upload as a side effect; on a cache miss the whiteboard call
                    // happens later, after the message below may already be sent.
                    getDocFloatIconResource(viewInstance)
                }
                4 -> { //网页
                    mediaViewParam.scaleMode = 2
                    mediaViewParam.groupType = 889
                    mediaViewParam.groupID = viewInstance.groupId
                }
                5, 7 -> { //白板, 本地网页共享
                    mediaViewParam.groupType = 888
                    mediaViewParam.groupID = 0
                    mediaViewParam.nameAlignment = 2
                    // An image path is preferred; a text avatar is made only when the path is
                    // empty and a name exists. With neither, no image is sent. The emptiness
                    // checks make the non-null assertions hold.
                    if (!TextUtils.isEmpty(viewInstance.user.imagePath)) {
                        getImageResource(viewInstance.user.userId, viewInstance.user.imagePath!!)
                    } else if (!TextUtils.isEmpty(viewInstance.user.userName)){
                        getNameImageResource(viewInstance.user.userId, viewInstance.user.userName!!)
                    }
                }
            }
            hostPoolMessage.panes.add(mediaViewParam)
        }

        // The payload is the JSON prefixed with "lay001"; it is logged in full before sending.
        val msgStr = "lay001" + hostPoolMessage.toJson()

        LogUtil.i("RecordService", "send record message")
        Log.i("RecordService", msgStr)

        // If the meeting service is unavailable, the message is silently not sent.
        contextHelper.getMeetingService()?.sendCustomMessage(listOf(800L), msgStr)
    }

    /**
     * WPS collaborative documents share one icon key; other documents get one key per resolved
     * extension, so documents with the same extension reuse one cached encoding.
     */
    private fun getDocFloatIconResource(viewInstance: ViewInstance) {
        val streamInfo = viewInstance.streamInfo
        val docScareIcon = DocumentFloatView.iconResForDocStream(streamInfo)
        val iconUrl =
            if (DocumentFloatView.isWpsCollabDoc(streamInfo)) "doc_float_icon_wps_common"
            else DocumentFloatView.resolveDocExtForIcon(streamInfo).let { "doc_float_icon_$it" }

        // The id passed to recordUserHead is the user id when positive, otherwise the group id; if
        // both are non-positive no icon is sent.
        val userId: Long = if (viewInstance.userId > 0L) {
            viewInstance.userId
        } else if (viewInstance.groupId > 0L) {
            viewInstance.groupId
        } else {
            0L
        }
        if (userId <= 0L) {
            return
        }

        // A cache hit sends immediately with the stored size and type.
        val customImgBean = imgDataMap[iconUrl]
        if (customImgBean != null) {
            contextHelper.getWhiteboardService()?.recordUserHead(
                userId,
                customImgBean.imageType,
                customImgBean.width,
                customImgBean.height,
                "data:image/png;base64," + customImgBean.base64)
        } else {
            // On a miss the drawable is rendered and PNG-encoded on the main thread. Only a
            // non-blank result is cached, so a failed encoding is retried on the next send. Two
            // sends before the first finishes both do the work.
            launch {
                val d = ContextCompat.getDrawable(TangSdkApp.getAppContext(), docScareIcon) ?: return@launch
                val bm = drawableToBitamp(d)
                val base64 = bitmapToBase64(bm, Bitmap.CompressFormat.PNG)
                if (!base64.isNullOrBlank()) {
                    imgDataMap[iconUrl] = CachedHeadImage(base64, bm.width.toLong(), bm.height.toLong(), IMAGE_TYPE_PNG)
                }
                contextHelper.getWhiteboardService()?.recordUserHead(
                    userId,
                    IMAGE_TYPE_PNG,
                    bm.width.toLong(),
                    bm.height.toLong(),
                    "data:image/png;base64," + base64)
            }
        }
    }

    /**
     * 默认参会人默认头像
     */
    private fun getImageResource(userId: Long, imageUrl: String, imageType: Int = IMAGE_TYPE_JPG) {
        // The cache is keyed by URL, so different users with the same avatar URL share one
        // encoding.
        val customImgBean = imgDataMap[imageUrl]
        if (customImgBean != null) {
            contextHelper.getWhiteboardService()?.recordUserHead(userId, customImgBean.imageType, customImgBean.width, customImgBean.height, "data:image/jpeg;base64," + customImgBean.base64)
        } else {
            // URLs not starting with "http" are neither loaded nor sent.
            if (!imageUrl.startsWith("http")) return
            (Glide.with(TangSdkApp.getAppContext())
                .asBitmap()
                .load(imageUrl)
                .centerInside() as RequestBuilder<Bitmap>)
                .into(object: CustomTarget<Bitmap>(){
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    // Encoding runs in a coroutine on this scope after Glide delivers the bitmap.
                    // With the default type the bitmap is JPEG-compressed, and its size is sent
                    // with it.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        launch {
                            val base64 = bitmapToBase64(resource, if (imageType == IMAGE_TYPE_PNG) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG)
                            if (!base64.isNullOrBlank()) {
                                imgDataMap[imageUrl] = CachedHeadImage(base64, resource.width.toLong(), resource.height.toLong(), imageType)
                            }
                            contextHelper.getWhiteboardService()?.let {
                                it.recordUserHead(userId, imageType, resource.width.toLong(), resource.height.toLong(), "data:image/jpeg;base64," + base64)
                            }
                        }
                    }
                })
        }
    }

    /**
     * 根据名称生成默认头像图片
     */
    private fun getNameImageResource(userId: Long, userName: String, imageType: Int = IMAGE_TYPE_JPG) {
        // The cache is keyed by user name, so users with the same name reuse one generated avatar
        // while each call still passes its own userId.
        val customImgBean = imgNameDataMap[userName]
        if (customImgBean != null) {
            contextHelper.getWhiteboardService()?.recordUserHead(userId, customImgBean.imageType, customImgBean.width, customImgBean.height, (if (customImgBean.imageType == IMAGE_TYPE_PNG) "data:image/png;base64," else "data:image/jpeg;base64,") + customImgBean.base64)
        } else {
            launch {
                // Avatar file creation runs on IO; the rest of the coroutine resumes on Main.
                val imgFile = withContext(Dispatchers.IO) {
                    GnetAvatarFactoty.getTextAvatarFile(TangSdkApp.getAppContext(), userName)
                }

                // A ".png" file forces PNG; any other extension keeps the caller's type, JPEG by
                // default. The type picks both the compression and the data-URI prefix.
                val resultType = if (imgFile.name.endsWith(".png")) {
                    IMAGE_TYPE_PNG
                } else {
                    imageType
                }

                // If the file cannot be decoded into a drawable, nothing is cached or sent.
                val drawable = Drawable.createFromPath(imgFile.absolutePath)
                drawable?.let {
                    val bmp = drawableToBitamp(it)
                    val base64 = bitmapToBase64(bmp, if (resultType == IMAGE_TYPE_PNG) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG)
                    if (!base64.isNullOrBlank()) {
                        imgNameDataMap[userName] = CachedHeadImage(base64, bmp.width.toLong(), bmp.height.toLong(), resultType)
                    }
                    contextHelper.getWhiteboardService()?.recordUserHead(userId, resultType, bmp.width.toLong(), bmp.height.toLong(), (if (resultType == IMAGE_TYPE_PNG) "data:image/png;base64," else "data:image/jpeg;base64,") + base64)
                }
            }
        }
    }

    /**
     * bitmap转Base64的String
     */
    private fun bitmapToBase64(bitmap: Bitmap?, format: Bitmap.CompressFormat): String? {
        // A null bitmap yields null rather than an empty string.
        if (bitmap == null) return null

        var result: String? = null
        var baos: ByteArrayOutputStream? = null
        try {
            baos = ByteArrayOutputStream()
            // Quality 100 is the maximum for JPEG, and PNG ignores it. NO_WRAP keeps the Base64 on
            // one line for use inside a data URI.
            bitmap.compress(format, 100, baos)
            baos.flush()
            baos.close()
            val bitmapBytes = baos.toByteArray()
            result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                baos?.flush()
                baos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * drawable转bitmap
     */
    private fun drawableToBitamp(drawable: Drawable): Bitmap {
        // Drawables without an intrinsic size, such as plain colors, are drawn at 128x128.
        var w = drawable.intrinsicWidth
        var h = drawable.intrinsicHeight
        if (w <= 0 || h <= 0) {
            w = 128
            h = 128
        }

        // Opaque drawables use RGB_565, which has no alpha channel; any other opacity keeps
        // ARGB_8888.
        val config = if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        // Adds a 2-pixel margin on every side. For example, a 48x48 icon gives a 52x52 bitmap
        // drawn at (2,2)-(50,50), and the padded size is what gets reported.
        val bitmap = Bitmap.createBitmap(w + 4, h + 4, config)
        val canvas = Canvas(bitmap)
        drawable.setBounds(2, 2, w + 2, h + 2)
        if (drawable is BitmapDrawable) {
            drawable.setAntiAlias(true)
        }
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Holds the encoded string with the encoded bitmap's size and type, so a cache hit can repeat
     * the same recordUserHead call without re-encoding.
     */
    data class CachedHeadImage(
        val base64: String,
        val width: Long,
        val height: Long,
        val imageType: Int
    )
}
