package share;

/**
 * One image offered for sharing: its address, whether it is picked (1) and whether it carries the QR code ("1"),
 * in the share grid and in the main image grid.
 */
public class ShareItem {
    public String imageUrl;
    public int checked;
    public String qrType;
    public int mainChecked;
    public String mainQrType;
}
