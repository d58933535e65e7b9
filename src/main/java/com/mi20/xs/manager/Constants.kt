/*
 * Keys and codes shared across the app, held as compile-time constants in a companion object:
 * SharedPreferences keys, intent extra names, scan and media type codes, a request code, handler
 * message codes, album labels and relative cache folder paths. The album screen reads
 * INTENT_EXTRA_ALBUM and INTENT_EXTRA_LIMIT from its intent and switches on the two fetch message
 * codes.
 */
package com.mi20.xs.manager

/**
 * SharedPreference存储的key
 */
class Constants {
    companion object {
        const val USERINFO : String = "userInfo"
        const val ACCOUNT: String = "account"
        const val PWD: String = "password"
        const val LOGOUT: String = "logout"
        const val AUTO_LOGIN: String = "auto_login"
        const val ICON_URL = "icon_url"
        const val CHAT_INFO: String= "chatInfo"

        const val USER_AVATAR: String = "USER_AVATAR"

        // 扫描类型：全部图片或视频
        const val SCAN_TYPE_ALL = 0
        // 扫描类型：图片
        const val SCAN_TYPE_IMAGE = 1
        // 扫描类型：视频
        const val SCAN_TYPE_VIDEO = 2

        /**
         * Key for extra variable in Intent: scan type.
         */
        const val INTENT_EXTRA_SCAN = "scanType"

        /**
         * Intent extra keys.
         */
        const val INTENT_EXTRA_IMAGES = "images"
        /**
         * The picker reads this extra as its selection cap, falling back to ALBUM_DEFAULT_LIMIT
         * when it is absent.
         */
        const val INTENT_EXTRA_LIMIT = "limit"
        const val INTENT_EXTRA_ALBUM = "album"

        /**
         * Set the default max selected number.
         */
        const val PICK_MEDIA_DEFAULT_LIMIT = 9
        /**
         * Used as the cap when no limit extra is passed, so at most 9 images can be picked by
         * default.
         */
        const val ALBUM_DEFAULT_LIMIT = 9
        /**
         * Request code for the album.
         */
        const val ALBUM_REQUEST_CODE = 2000

        /**
         * Message codes for album loading.
         */
        const val ALBUM_FETCH_STARTED = 2001
        /**
         * The loader thread sends STARTED before querying and COMPLETED with the result list; the
         * handler tells them apart only by these two values.
         */
        const val ALBUM_FETCH_COMPLETED = 2002

        /**
         * Album display name.
         */
        const val MEDIA_ALBUM_ALL = "xsMediaAlbumAll"
        const val MEDIA_ALBUM_IMAGE = "xsMediaAlbumIMAGE"
        const val MEDIA_ALBUM_VIDEO = "xsMediaAlbumVideo"

        /**
         * 默认扫描类型为所有本地图片和视频
         */
        const val PICK_MEDIA_DEFAULT_SCAN = SCAN_TYPE_ALL

        /**
         * Media type.
         */
        const val MEDIA_TYPE_ALBUM = 0
        const val MEDIA_TYPE_IMAGE = 1
        const val MEDIA_TYPE_VIDEO = 2

        /**
         * IM缓存相关文件夹
         */
        const val IM_IMAGE_PATH: String = "/image/"
        /**
         * These are relative segments with leading and trailing slashes, meant to be appended to a
         * base directory.
         */
        const val IM_VIDEO_PATH: String = "/video/"
        const val IM_VOICE_PATH: String = "/sound/"

        /**
         * 视频压缩缓存地址
         */
        const val MEDIA_CACHE = "/media/cache/"
        const val MEDIA_COMPRESS: String = "/compress/video/"

        /**
         * IM聊天相关字段
         */
        const val ROOM= "room"
    }
}
