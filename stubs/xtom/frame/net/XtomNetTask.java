// Stand-in for the xtom.frame base library's XtomNetTask.
package xtom.frame.net;

import org.json.JSONObject;

import java.util.HashMap;

import xtom.frame.exception.DataParseException;

/** One request: where it goes, its form fields, its files (field name to file path) and how its reply is read. */
public abstract class XtomNetTask {
	private int id;
	private String path;
	private HashMap<String, String> params;
	private HashMap<String, String> files;
	private String description;

	public XtomNetTask(int id, String path, HashMap<String, String> params,
			HashMap<String, String> files, String description) {
		this.id = id;
		this.path = path;
		this.params = params;
		this.files = files;
		this.description = description;
	}

	/** Turns the reply into the object handed to the listener. */
	public abstract Object parse(JSONObject jsonObject)
			throws DataParseException;

	public int getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public HashMap<String, String> getFiles() {
		return files;
	}

	public String getDescription() {
		return description;
	}
}
