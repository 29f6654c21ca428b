/*
 * Holds one comment on an activity: its id, the replier's name, id, content, thumbnail path and
 * time as strings, plus a closed flag. The flag starts false, but both full constructors overwrite
 * it with whatever is passed, including null. The two full constructors differ only in whether the
 * comment id is set.
 */
package com.calrara.driver.entity;

/** 
 * @类描述：活动评论
 */
public class CommentsEntity {
 
		private String  commentId;
		private String  replierName;
		private String	replierId;
		private String  replierContent;
		private String  replierThumbnailPath;
		private String  replierTime;
		/**
		 * This is a boxed Boolean, so code that unboxes getClosed must expect null whenever a
		 * constructor was given null.
		 */
		private Boolean closed=false;
 
 
		
		
 
	/**
	 * Leaves commentId null. The arguments start with the replier's name, not the replier's id,
	 * and all of the first five are strings, so a swapped order still compiles.
	 */
	public CommentsEntity(String replierName, String replierId,
			String replierContent, String replierThumbnailPath,
			String replierTime, Boolean closed) {
		super();
		this.replierName = replierName;
		this.replierId = replierId;
		this.replierContent = replierContent;
		this.replierThumbnailPath = replierThumbnailPath;
		this.replierTime = replierTime;
		this.closed = closed;
	}

	/**
	 * Takes the comment id first; the remaining arguments follow the six-argument order.
	 */
	public CommentsEntity(String commentId,
			String replierName, String replierId,
			String replierContent, String replierThumbnailPath,
			String replierTime, Boolean closed) {
		super();
		this.commentId = commentId;
		this.replierName = replierName;
		this.replierId = replierId;
		this.replierContent = replierContent;
		this.replierThumbnailPath = replierThumbnailPath;
		this.replierTime = replierTime;
		this.closed = closed;
	}

	public CommentsEntity() {
		super();
	}

	
		public String getCommentId() {
			return commentId;
		}

		public void setCommentId(String commentId) {
			this.commentId = commentId;
		}

		public String getReplierName() {
			return replierName;
		}
		public void setReplierName(String replierName) {
			this.replierName = replierName;
		}
		public String getReplierId() {
			return replierId;
		}
		public void setReplierId(String replierId) {
			this.replierId = replierId;
		}
		public String getReplierContent() {
			return replierContent;
		}
		public void setReplierContent(String replierContent) {
			this.replierContent = replierContent;
		}
		public String getReplierThumbnailPath() {
			return replierThumbnailPath;
		}
		public void setReplierThumbnailPath(String replierThumbnailPath) {
			this.replierThumbnailPath = replierThumbnailPath;
		}
		public String getReplierTime() {
			return replierTime;
		}
		public void setReplierTime(String replierTime) {
			this.replierTime = replierTime;
		}
		public Boolean getClosed() {
			return closed;
		}
		public void setClosed(Boolean closed) {
			this.closed = closed;
		}
		 
	

}
