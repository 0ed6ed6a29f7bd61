/*
 * Wraps a response made of a code, a message and a list of Prop entries. Each Prop gives a name,
 * id, image, thumbnail, hot value and cb. The string and list getters never return null, so
 * callers can read and iterate without checks.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.bean;

import java.util.ArrayList;
import java.util.List;

public class PropInfo  {
	
	
	
	
	private int code;
	private List<Prop> data;

public void setCode(int code) {
	this.code = code;
}
	private String message;
public void setData(List<Prop> data) {
	this.data = data;
}
public List<Prop> getData() {
	// When no list was set, a fresh empty list is returned on every call. Adding to it stores
	// nothing in this object.
	return data == null ? new ArrayList<Prop>() : data;
}
public void setMessage(String message) {
	this.message = message;
}
public int getCode() {
	return code;
}

public String getMessage() {
	return message == null ? "" : message;
}
	/**
	 * Delegates to Object's identity comparison, so two instances with equal fields are still
	 * unequal.
	 */
	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	/**
	 * A non-static inner class, so each Prop needs an enclosing PropInfo to be created.
	 */
	public class Prop {
		/**
		 * name : 螃蟹
		 * id : 0
		 * image : ../img_gift/gift_crab.gif
		 */

		private String name;//道具名称
		private int id;//道具id
		private String image;//道具图片
		private String imageThumb;//小图
		private int hotValue;
		private int cb;
		public void setCb(int cb) {
			this.cb = cb;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setImageThumb(String imageThumb) {
			this.imageThumb = imageThumb;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public void setHotValue(int hotValue) {
			this.hotValue = hotValue;
		}

		public int getCb() {
			return cb;
		}

		public int getHotValue() {
			return hotValue;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name == null ? "" : name;
		}

		public String getImageThumb() {
			return imageThumb == null ? "" : imageThumb;
		}

		public String getImage() {
			return image == null ? "" : image;
		}
	}
}
