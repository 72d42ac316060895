/*
 * Group-buy list reply: paging counters, a pic string, result, both messages, and data of the
 * caller-chosen type L. getData and setData only read and write data.
 */
package com.bratalio.app.managercoming.utils;

public class TuanGouUtils<L> {
      //  data	array	团购列表
        public int page_count;
        public int total_rows;
        public int page_size;
        public int page;
        //pic	string	banner图片
        public String pic;
        public int result;
        public L data;
        public String message;
        public String usermessge;

        public L getData() {
                return data;
        }

        public void setData(L data) {
                this.data = data;
        }
}
