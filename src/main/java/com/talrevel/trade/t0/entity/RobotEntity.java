/*
 * Holds one robot's settings: a type code with its display name, an on/off state, a remark and an
 * ad URL. Each of these is both a public field and available through a getter and setter pair.
 */
package com.talrevel.trade.t0.entity;

public class RobotEntity {

    public String remark;
    public int type;
    /*开关状态，true 开，false 关*/
    public boolean isOpen;
    public String typeName;
    public String adUrl;

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * This setter writes the same isOpen field that isOpen() reads, so the pair drops the "is"
     * prefix from its name.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
