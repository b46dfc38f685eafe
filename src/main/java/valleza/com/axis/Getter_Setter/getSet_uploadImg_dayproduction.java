package valleza.com.axis.Getter_Setter;

/**
 * Holds a single image name string with a getter and setter.
 */
public class getSet_uploadImg_dayproduction {
    String imgName;

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }
}
