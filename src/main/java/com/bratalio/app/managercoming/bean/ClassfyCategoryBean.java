/*
 * Models a classification-page response made of three sections. Each section wraps an int result
 * code, a message, a usermessge string and a data list of its own item type. The category section
 * also carries a recommend object holding a single recommend_name. All members are plain fields
 * with pass-through accessors, so every list or section is null until set, and getters return the
 * stored reference itself rather than a copy.
 */
package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.ClassfyCategoryInfo;
import com.bratalio.app.managercoming.info.ClassifyCategoryItemInfo;
import com.bratalio.app.managercoming.info.ClassifywapbannerInfo;

import java.util.List;

public class ClassfyCategoryBean {

	 /**
	  * The field and its type share the lowercase name category. Java keeps type and variable
	  * names apart, so this compiles, but inside this class a bare category means the field in
	  * expressions and the type in declarations.
	  */
	 private category category;

	 private category_sub category_sub;

	 private wapbanner wapbanner;

	/**
	 * Section whose data is a list of ClassifywapbannerInfo; result, message and usermessge repeat
	 * in each of the three sections.
	 */
	public static class wapbanner {
	
		 private int result;

		 private String message;

		 private String usermessge;

		 private List<ClassifywapbannerInfo> data;

		 public int getResult(){
			 return this.result;
		 }
		 public void setResult(int result){
			 this.result = result;
		 }
		 public String getMessage(){
			 return this.message;
		 }
		 public void setMessage(String message){
			 this.message = message;
		 }
		 public String getUsermessge(){
			 return this.usermessge;
		 }
		 public void setUsermessge(String usermessge){
			 this.usermessge = usermessge;
		 }
		 public List<ClassifywapbannerInfo> getData(){
			 return this.data;
		 }
		 public void setData(List<ClassifywapbannerInfo> data){
			 this.data = data;
		 }

	}
	
	/**
	 * Section holding a list of ClassifyCategoryItemInfo; unlike category it has no recommend
	 * field.
	 */
	public static class category_sub {

		 private int result;

		 private String message;

		 private String usermessge;

		 private List<ClassifyCategoryItemInfo> data;


		 public int getResult(){
			 return this.result;
		 }
		 public void setResult(int result){
			 this.result = result;
		 }
		 public String getMessage(){
			 return this.message;
		 }
		 public void setMessage(String message){
			 this.message = message;
		 }
		 public String getUsermessge(){
			 return this.usermessge;
		 }
		 public void setUsermessge(String usermessge){
			 this.usermessge = usermessge;
		 }
		 public List<ClassifyCategoryItemInfo> getData(){
			 return this.data;
		 }
		 public void setData(List<ClassifyCategoryItemInfo> data){
			 this.data = data;
		 }
	
	}
	
	public static class category {

		 private int result;

		 private String message;

		 private String usermessge;

		 /**
		  * A single nested object, not a list, so each category section holds only one
		  * recommend_name.
		  */
		 private recommend recommend;

		 private List<ClassfyCategoryInfo> data;

		 public int getResult(){
			 return this.result;
		 }
		 public void setResult(int result){
			 this.result = result;
		 }
		 public String getMessage(){
			 return this.message;
		 }
		 public void setMessage(String message){
			 this.message = message;
		 }
		 public String getUsermessge(){
			 return this.usermessge;
		 }
		 public void setUsermessge(String usermessge){
			 this.usermessge = usermessge;
		 }
		 public recommend getRecommend(){
			 return this.recommend;
		 }
		 public void setRecommend(recommend recommend){
			 this.recommend = recommend;
		 }
		 public List<ClassfyCategoryInfo> getData(){
			 return this.data;
		 }
		 public void setData(List<ClassfyCategoryInfo> data){
			 this.data = data;
		 }
		/**
		 * Static nested type, so it can be created without a category instance.
		 */
		public static class recommend {

			 private String recommend_name;

			 public String getRecommend_name(){
				 return this.recommend_name;
			 }
			 public void setRecommend_name(String recommend_name){
				 this.recommend_name = recommend_name;
			 }

		}
	
	}

	public category_sub getCategory_sub() {
		return category_sub;
	}

	public void setCategory_sub(category_sub category_sub) {
		this.category_sub = category_sub;
	}

	public category getCategory() {
		return category;
	}

	public void setCategory(category category) {
		this.category = category;
	}

	public wapbanner getWapbanner() {
		return wapbanner;
	}

	public void setWapbanner(wapbanner wapbanner) {
		this.wapbanner = wapbanner;
	}

}
