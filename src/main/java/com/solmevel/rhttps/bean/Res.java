/*
 * Describes one file: ids for the file, its document, owner and meeting, plus name, path and type.
 * It also holds size as a number and as text, thumbnail, preview and download URLs, and view and
 * download counts.
 */
package com.solmevel.rhttps.bean;

public class Res {
	public int id;
	public int document_id;
	public String file_name;
	public String file_path;
	public String file_size_text;
	public String file_type;
	public int user_id;
	public String author;
	public int meeting_id;
	public long create_time;
	public int file_size;// 文件大小
	public String thumb_url;
	public String preview_url;
	public String file_src;
	public String title;
	public String createtime;
	public int download_number;// 下载数量
	public int view_number;// 阅览数量
	public String download_url;
	public boolean scroll_enable;
	public int uf_id;// 储存在个人列表里的文件id

}
