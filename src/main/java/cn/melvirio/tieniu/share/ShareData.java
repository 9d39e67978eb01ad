package cn.melvirio.tieniu.share;

import android.graphics.Bitmap;

/**
 * What one share carries: a link share uses title, text, imageUrl and url; a picture share uses
 * imagePath (a local file) or imageData.
 */
public class ShareData {

    public String title;
    public String text;
    public String imagePath;
    public String imageUrl;
    public Bitmap imageData;
    public String url;

    public ShareData() {
    }

    public ShareData(String title, String text, String imagePath, String imageUrl, Bitmap imageData, String url) {
        this.title = title;
        this.text = text;
        this.imagePath = imagePath;
        this.imageUrl = imageUrl;
        this.imageData = imageData;
        this.url = url;
    }
}
