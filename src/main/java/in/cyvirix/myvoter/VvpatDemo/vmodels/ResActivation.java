/*
 * Reply to the licence verification call in ApiInterface: a status flag, a message, a constituency
 * and an image, read only through getters.
 */
package in.cyvirix.myvoter.VvpatDemo.vmodels;

public class ResActivation {
    private Boolean status;
    private String msg;
    private String constituency;
    private String image;

    public Boolean getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
    public String getConstituency() {
        return constituency;
    }
    public String getImage() {
        return image;
    }
}
