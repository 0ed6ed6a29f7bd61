/*
 * Wraps a response that has a numeric code and a PeopleCount payload. The payload carries the
 * broadcast count, the number of users online, the server's current time and the programme end
 * time, each exposed through plain getters and setters.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.bean;

public class PeopleCountInfo  {
	
	
	private int code;
	private PeopleCount data;

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(PeopleCount data) {
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Returns null when no data was set, unlike the list getter in PropInfo.
	 */
	public PeopleCount getData() {
		return data;
	}

	/**
	 * A non-static inner class, so each instance needs an enclosing PeopleCountInfo to be created.
	 */
	public class PeopleCount {
		/**
		 * "broadcastCount": "广播次数",
		 "usercount": "在线人数",
		 "systemTime": "服务器当前时间",
		 "endTime": "节目结束时间"
		 */
		private int broadcastCount;//广播次数
		private int usercount;//在线人数
		private long systemTime;//服务器当前时间
		private long endTime;//节目结束时间

		public void setSystemTime(long systemTime) {
			this.systemTime = systemTime;
		}

		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}

		public long getSystemTime() {
			return systemTime;
		}

		public long getEndTime() {
			return endTime;
		}

		public void setBroadcastCount(int broadcastCount) {
			this.broadcastCount = broadcastCount;
		}

		public void setUsercount(int usercount) {
			this.usercount = usercount;
		}

		public int getBroadcastCount() {
			return broadcastCount;
		}

		public int getUsercount() {
			return usercount;
		}
	}
}
