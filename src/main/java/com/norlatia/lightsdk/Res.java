/*
 * Groups Android resource ids as int constants by resource kind, and MainActivity reads its layout
 * and menu ids from here. Each value has to match the id the build gives that resource.
 */
package com.norlatia.lightsdk;

public final class Res {
	public static final class Dimens {
		public static final int activity_horizontal_margin=2131099648;
		public static final int activity_vertical_margin=2131099649;
	}
	
	public static final class Styles {
		public static final int AppBaseTheme=2131165184;
		public static final int AppTheme=2131165185;
	}
	
	public static final class Strings {
		public static final int action_settings=2131427352;
		public static final int app_name=2131427353;
		public static final int hello_world=2131427382;
	}
	
	public static final class Layouts {
		/**
		 * Set in a static block, so it is not a compile-time constant and callers read it at run
		 * time; the same holds for Menus.main and StringErrors.errcode_cn.
		 */
		public static final int activity_main;

		static {
			activity_main = 2130903056;
		}
	}
	
	public static final class Menus {
		public static final int main;

		static {
			main = 2131492864;
		}
	}
	
	public static final class Ids {
		public static final int action_settings=2131362144;
	}
	
	public static final class Drawables {
		public static final int ic_launcher=2130837570;
	}
	
	public static final class StringErrors{
		public static final int errcode_cn;

		static {
			errcode_cn = 2131034112;
		}
	}
}
