/*
 * Serializable album group holding a creation date and its photos; getImgList flattens the photos
 * into a list of image address strings.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户相册
 */
public class UserAlbumList implements Serializable {

    public String albumCreateDate;// "2018-02-17 13:12:34", 日期
    public List<AlbumChildList> albumChildList;// 相片列表

    public static class AlbumChildList implements Serializable {
        public String userImg;// 图片地址
    }

    public ArrayList<String> getImgList() {
        ArrayList<String> imgList = new ArrayList<>();
        // A null or empty photo list yields an empty list, not null; a null userImg is added as
        // the text "null" through the string concatenation.
        if (albumChildList != null && albumChildList.size() > 0) {
            for (int i = 0; i < albumChildList.size(); i++) {
                imgList.add(albumChildList.get(i).userImg + "");
            }
        }
        return imgList;
    }

}
