/*
 * One product review whose images are stored in a single string. getImgList turns that string into
 * a list through API.getPhotos, and the two other methods cut that list to a requested count. A
 * count of -1, or one above the list size, means all images.
 */
package cn.melvirio.tieniu.bean;

import cn.melvirio.tieniu.net.API;

import com.lzy.ninegrid.ImageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsTalkList implements Serializable {
    public String id;
    public String createDate;
    public String name;
    public String sex;
    public String photo;
    public String evaluateInfo;
    public String evaluateImg;
    public int evaluateValue;
    public int evaCount;
    public String vipFlag;
    public String youpinGoodsSpecsName;

    // 获取评价图片数据
    public List<ImageInfo> getImageInfo(int count) {
        // Example: 5 images with count 3 give the first three, while count -1 or 9 gives all five.
        // Count 0 or -2 gives an empty list. Each URL is used as both thumbnail and big image.
        ArrayList<String> temp = getImgList();
        List<ImageInfo> imageInfo = new ArrayList<>();
        if (temp != null && temp.size() > 0) {
            if (count == -1 || count > temp.size()) {
                count = temp.size();
            }
            for (int i = 0; i < count; i++) {
                String oldImg = temp.get(i);

                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(oldImg);
                info.setBigImageUrl(oldImg);

                imageInfo.add(info);
            }
        }
        return imageInfo;
    }

    // 获取图片集合
    public ArrayList<String> getImgList(){
        // Passes the raw evaluateImg string and the escaped pipe pattern as separator. Both
        // callers check the result for null.
        return API.getPhotos(this.evaluateImg, "\\|");
    }

    public ArrayList<String> getImgList(int count){
        // Same count rule as getImageInfo, but it returns the plain URL strings in a new list.
        ArrayList<String> temp = getImgList();
        ArrayList<String> list = new ArrayList<>();
        if (temp != null && temp.size() > 0) {
            if (count == -1 || count > temp.size()) {
                count = temp.size();
            }
            for (int i = 0; i < count; i++) {
                String oldImg = temp.get(i);
                list.add(oldImg);
            }
        }
        return list;
    }
}
