/*
 * Plain read-only holder with no setters, so its fields get values only through reflective
 * parsing. The outer object pairs one Coupling, which carries link and button texts and two inner
 * codes, with one Purchaseinfo, whose int status reads 0 when parsing leaves it unset.
 */
package com.talrevel.stock.data.entity;

/** Answer of request 484 (by code): the quant coupling entrance of a stock and the user's purchase state. */
public class ChipDetailsData {
    /**
     * This is null unless parsing sets it, so a caller must check it before reading the Coupling
     * getters.
     */
    private Coupling coupling;
    private Purchaseinfo purchaseinfo;

    public Coupling getCoupling() {
        return coupling;
    }

    public Purchaseinfo getPurchaseinfo() {
        return purchaseinfo;
    }

    public static class Coupling {
        private String linktext;
        private String buttontext;
        private String couplinginnercode;
        private String relationinnercode;

        public String getLinktext() {
            return linktext;
        }

        public String getButtontext() {
            return buttontext;
        }

        public String getCouplinginnercode() {
            return couplinginnercode;
        }

        public String getRelationinnercode() {
            return relationinnercode;
        }
    }

    public static class Purchaseinfo {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
