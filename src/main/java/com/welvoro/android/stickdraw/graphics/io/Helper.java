/*
 * Maps a resource to the extension its zip entry name gets when written, matching the extensions
 * that Reader.readResource dispatches on when loading.
 */
package com.welvoro.android.stickdraw.graphics.io;

import com.welvoro.android.stickdraw.graphics.Animation;
import com.welvoro.android.stickdraw.graphics.Background;
import com.welvoro.android.stickdraw.graphics.Image;
import com.welvoro.android.stickdraw.graphics.Resource;

class Helper {

    public static final int BUFFER_SIZE = 1024;

    static String getExtension(Resource res){
        if(res instanceof Background)
            return Animation.FILE_EXTENSION;
        if(res instanceof Image)
            return ".png";
        return "";
    }

}
