/*
 * Holds one after-sale order record as plain String fields, on top of whatever BaseResponseEntity
 * declares, with a getter and setter pair for each field. Nothing is parsed, checked or defaulted:
 * every field starts as null and keeps exactly the text last passed to its setter, so callers must
 * handle null and do any number or time conversion themselves. Reads and writes are independent,
 * with no required call order and no shared state beyond the fields.
 */
package com.talrevel.stock.data.entity;

public class AfterSaleOrderInfoEntity  extends BaseResponseEntity{

   private String reapplytip;

        /**
         * The time-like fields here (doneendtime, paytime, statustime, operatetime, completetime,
         * systemtime, endtime, addtime) are all Strings, so ordering them or measuring a gap
         * between two of them needs parsing first, and a null from an unset field must be handled
         * before that.
         */
        private String doneendtime;
        private String orderid;
        private String courseid;
        private String coursename;
        private String courselogo;
        /**
         * The amount is kept as text and returned exactly as set; any arithmetic on it needs
         * parsing that copes with null or non-numeric text.
         */
        private String cost;
        private String paytime;
        private String statuslogo;
        private String statustime;
        private String operatetime;
        private String servicetel;
        private String completetime;
        private String servicetype;
        private String replytip;
        private String replycontent;
        private String applycontent;
        private String systemtime;
        private String bottomtext;
        private String toptext;
        private String endtime;
        /**
         * Although it reads like a yes/no flag, this is a String, so tests on it must compare text
         * (for example with equals) rather than treat it as a boolean, and an unset value is null
         * rather than false.
         */
        private String isbuycheck;
        private String listno;
        private String addtime;
        private String newstatustip;

    /**
     * Accessors are plain pass-throughs: a getter returns the stored reference and a setter
     * overwrites it without any check, so passing null clears the field.
     */
    public String getReapplytip() {
        return reapplytip;
    }

    public void setReapplytip(String reapplytip) {
        this.reapplytip = reapplytip;
    }

    public String getDoneendtime() {
            return doneendtime;
        }

        public void setDoneendtime(String doneendtime) {
            this.doneendtime = doneendtime;
        }

        public String getSystemtime() {
            return systemtime;
        }

        public void setSystemtime(String systemtime) {
            this.systemtime = systemtime;
        }

        public String getApplycontent() {
            return applycontent;
        }

        public void setApplycontent(String applycontent) {
            this.applycontent = applycontent;
        }

        public String getBottomtext() {
            return bottomtext;
        }

        public void setBottomtext(String bottomtext) {
            this.bottomtext = bottomtext;
        }



        /**
         * getCost returns the same String that setCost stored, so any currency sign or number of
         * decimal places is whatever the setter was given.
         */
        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getCourseid() {
            return courseid;
        }

        public void setCourseid(String courseid) {
            this.courseid = courseid;
        }

        public String getCourselogo() {
            return courselogo;
        }

        public void setCourselogo(String courselogo) {
            this.courselogo = courselogo;
        }

        public String getCoursename() {
            return coursename;
        }

        public void setCoursename(String coursename) {
            this.coursename = coursename;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getIsbuycheck() {
            return isbuycheck;
        }

        public void setIsbuycheck(String isbuycheck) {
            this.isbuycheck = isbuycheck;
        }

        public String getListno() {
            return listno;
        }

        public void setListno(String listno) {
            this.listno = listno;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getPaytime() {
            return paytime;
        }

        public void setPaytime(String paytime) {
            this.paytime = paytime;
        }

        public String getServicetel() {
            return servicetel;
        }

        public void setServicetel(String servicetel) {
            this.servicetel = servicetel;
        }

        public String getServicetype() {
            return servicetype;
        }

        public void setServicetype(String servicetype) {
            this.servicetype = servicetype;
        }


        public String getStatuslogo() {
            return statuslogo;
        }

        public void setStatuslogo(String statuslogo) {
            this.statuslogo = statuslogo;
        }

        public String getStatustime() {
            return statustime;
        }

        public void setStatustime(String statustime) {
            this.statustime = statustime;
        }

        public String getToptext() {
            return toptext;
        }

        public void setToptext(String toptext) {
            this.toptext = toptext;
        }

        public String getReplytip() {
            return replytip;
        }

        public void setReplytip(String replytip) {
            this.replytip = replytip;
        }

        public String getReplycontent() {
            return replycontent;
        }

        public void setReplycontent(String replycontent) {
            this.replycontent = replycontent;
        }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getOperatetime() {
        return operatetime;
    }

    public void setOperatetime(String operatetime) {
        this.operatetime = operatetime;
    }

    public String getCompletetime() {
        return completetime;
    }

    public void setCompletetime(String completetime) {
        this.completetime = completetime;
    }

    /**
     * newstatustip follows the same rule as the rest: it stays null until setNewstatustip is
     * called, with no fallback to another tip field such as replytip or reapplytip.
     */
    public String getNewstatustip() {
        return newstatustip;
    }

    public void setNewstatustip(String newstatustip) {
        this.newstatustip = newstatustip;
    }
}
