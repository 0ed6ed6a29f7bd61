/*
 * Holds one recharge package. It is Serializable so that it can travel as an Intent extra to the
 * order screen. The string getters never return null: missing times read as "0", and a missing
 * combo name or pid reads as an empty string. The numeric fields stay at zero unless set.
 */
package cn.com.pelletro.yunge.app.mine.activity.recharge;

import java.io.Serializable;

public class ChargePriceBean implements Serializable{

        private String addTime;
        
        private int cbNum;
        
        private String comboName;
        
        private int id;
        
        private String pid;
        
        private float price;
        
        private String updateTime;

        public String getAddTime() {
                return addTime==null?"0":addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public int getCbNum() {
            return cbNum;
        }

        public void setCbNum(int cbNum) {
            this.cbNum = cbNum;
        }

        public String getComboName() {
                return comboName==null?"":comboName;
        }

        public void setComboName(String comboName) {
            this.comboName = comboName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPid() {
        	return pid==null?"":pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public float getPrice() {
            return price;
        }
        /**
         * Widens the float price to double and formats it with two decimals in the default locale,
         * e.g. 6.5f gives "6.50" and 0.1f still rounds to "0.10".
         */
        public String getShowPrice() {
        	double tempPrice = this.getPrice();
        	return String.format("%.2f", tempPrice);
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public String getUpdateTime() {
                return updateTime==null?"0":updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
}
