package cn.velmenix.fertility.nfc;

import android.nfc.Tag;

/**
 * What the system information of a tag tells: its technology, maker, product and memory fields.
 * twoByteAddress selects the long command frame with a two-byte block address. The product table
 * marks the tags that read many blocks in one command (multipleReadSupported) and those with more
 * than 2048 bits of memory.
 */
public class TagData {
    private Tag tag;
    private String uid, technology, manufacturer, productName, dsfid, afi, memorySize, blockSize,
            icReference;
    private boolean multipleReadSupported, memoryOver2048Bits, twoByteAddress;

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setMultipleReadSupported(boolean multipleReadSupported) {
        this.multipleReadSupported = multipleReadSupported;
    }

    public void setMemoryOver2048Bits(boolean memoryOver2048Bits) {
        this.memoryOver2048Bits = memoryOver2048Bits;
    }

    public boolean isTwoByteAddress() {
        return twoByteAddress;
    }

    public void setTwoByteAddress(boolean twoByteAddress) {
        this.twoByteAddress = twoByteAddress;
    }

    public void setDsfid(String dsfid) {
        this.dsfid = dsfid;
    }

    public void setAfi(String afi) {
        this.afi = afi;
    }

    public void setMemorySize(String memorySize) {
        this.memorySize = memorySize;
    }

    public void setBlockSize(String blockSize) {
        this.blockSize = blockSize;
    }

    public void setIcReference(String icReference) {
        this.icReference = icReference;
    }

    public boolean isMultipleReadSupported() {
        return multipleReadSupported;
    }
}
