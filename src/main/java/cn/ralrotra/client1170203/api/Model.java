package cn.ralrotra.client1170203.api;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The data the app exchanges with its server and passes between screens.
 */
public class Model {
	public static class Status {
		public boolean Status;
		public String ReturnCode;
	}

	public static class LoginStatusInfo {
		public Status Status;
		public String LoginStr;
	}

	public static class NewCheck {
		public Status Status;
		public String NewLastID;
		public int NewCount;
		public String NewContent;
		public int ZhuiType;
		public int ZhuiID;
	}

	/** A pushed message, as the notification hands it to AlarmAlert. */
	public static class Tuisong {
		public int SCID;
		public int SoftID;
		public long NewLastID;
		public String NewContent;
		public int ZhuiType;
		public int ZhuiID;
	}

	public static class ActionItem implements Serializable {
		public int ActionID;
		public String ActionName;
		/** An image to download in place of the local icon; empty for none. */
		public String IMG = "";
		public boolean DefaultAction;
	}

	public static class MItem implements Serializable {
		public String Title;
		public ArrayList<ActionItem> ActionItems = new ArrayList<ActionItem>();
	}

	public static class ZIDInfo implements Serializable {
		public String ZName;
		public ArrayList<ActionItem> ActionItems = new ArrayList<ActionItem>();
	}
}
