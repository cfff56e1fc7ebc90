package app.resources;

// Resource identifiers, each named after its hexadecimal value.
public final class ViewIds
{
	/**
	 * Every value here is 0x7f0a0000 (2131361792) plus the last four hex digits of its name, so
	 * id7f0a00b1 = 2131361792 + 177 = 2131361969. Name and value must change together, or the name
	 * stops telling the value. These are compile-time constants, so javac copies the number into
	 * each class that uses it, and a changed value reaches those classes only once they are
	 * recompiled.
	 */
	public static final int id7f0a00b1 = 2131361969;
	public static final int id7f0a0211 = 2131362321;
	public static final int id7f0a0505 = 2131363077;
	public static final int id7f0a00b3 = 2131361971;
	public static final int id7f0a0212 = 2131362322;
	public static final int id7f0a0506 = 2131363078;
	public static final int id7f0a00c8 = 2131361992;
	public static final int id7f0a0213 = 2131362323;
	public static final int id7f0a0507 = 2131363079;
	public static final int id7f0a00e3 = 2131362019;
	public static final int id7f0a0214 = 2131362324;
	public static final int id7f0a0508 = 2131363080;
	public static final int id7f0a00fe = 2131362046;
	public static final int id7f0a0251 = 2131362385;
	public static final int id7f0a0509 = 2131363081;
	/**
	 * 0x0100 is 256, so id7f0a0100 = 2131361792 + 256 = 2131362048, two above id7f0a00fe at 254.
	 */
	public static final int id7f0a0100 = 2131362048;
	public static final int id7f0a0264 = 2131362404;
	public static final int id7f0a050a = 2131363082;
	public static final int id7f0a0129 = 2131362089;
	public static final int id7f0a0265 = 2131362405;
	public static final int id7f0a050c = 2131363084;
	public static final int id7f0a0148 = 2131362120;
	public static final int id7f0a0266 = 2131362406;
	public static final int id7f0a050d = 2131363085;
	public static final int id7f0a014b = 2131362123;
	public static final int id7f0a0290 = 2131362448;
	public static final int id7f0a050e = 2131363086;
	public static final int id7f0a014c = 2131362124;
	public static final int id7f0a0292 = 2131362450;
	public static final int id7f0a014d = 2131362125;
	public static final int id7f0a02d2 = 2131362514;
	public static final int id7f0a0165 = 2131362149;
	public static final int id7f0a02d6 = 2131362518;
	public static final int id7f0a0166 = 2131362150;
	public static final int id7f0a02f4 = 2131362548;
	public static final int id7f0a01c2 = 2131362242;
	public static final int id7f0a033e = 2131362622;
	public static final int id7f0a01c5 = 2131362245;
	public static final int id7f0a038d = 2131362701;
	public static final int id7f0a01c7 = 2131362247;
	public static final int id7f0a03c6 = 2131362758;
	public static final int id7f0a01c8 = 2131362248;
	public static final int id7f0a03d1 = 2131362769;
	public static final int id7f0a01c9 = 2131362249;
	public static final int id7f0a03d2 = 2131362770;
	public static final int id7f0a01ca = 2131362250;
	public static final int id7f0a03d4 = 2131362772;
	public static final int id7f0a01cb = 2131362251;
	public static final int id7f0a03e4 = 2131362788;
	public static final int id7f0a01cc = 2131362252;
	public static final int id7f0a0406 = 2131362822;
	public static final int id7f0a01d4 = 2131362260;
	public static final int id7f0a0407 = 2131362823;
	public static final int id7f0a01d5 = 2131362261;
	public static final int id7f0a0408 = 2131362824;
	public static final int id7f0a01d6 = 2131362262;
	public static final int id7f0a0412 = 2131362834;
	public static final int id7f0a01d7 = 2131362263;
	public static final int id7f0a0413 = 2131362835;
	public static final int id7f0a01d8 = 2131362264;
	public static final int id7f0a0414 = 2131362836;
	/**
	 * Declaration order is not numeric order: id7f0a0043 (2131361859) holds the smallest value in
	 * this class but sits mid-list. Order has no effect on any value, so a new entry can go
	 * anywhere.
	 */
	public static final int id7f0a0043 = 2131361859;
	public static final int id7f0a01d9 = 2131362265;
	public static final int id7f0a0415 = 2131362837;
	public static final int id7f0a0044 = 2131361860;
	public static final int id7f0a01da = 2131362266;
	public static final int id7f0a0416 = 2131362838;
	public static final int id7f0a005d = 2131361885;
	public static final int id7f0a01db = 2131362267;
	public static final int id7f0a0417 = 2131362839;
	public static final int id7f0a0063 = 2131361891;
	public static final int id7f0a01dc = 2131362268;
	public static final int id7f0a0418 = 2131362840;
	public static final int id7f0a0067 = 2131361895;
	public static final int id7f0a01dd = 2131362269;
	public static final int id7f0a0419 = 2131362841;
	public static final int id7f0a0074 = 2131361908;
	public static final int id7f0a01e1 = 2131362273;
	public static final int id7f0a041a = 2131362842;
	public static final int id7f0a0075 = 2131361909;
	public static final int id7f0a01e2 = 2131362274;
	public static final int id7f0a041b = 2131362843;
	public static final int id7f0a0083 = 2131361923;
	public static final int id7f0a01e3 = 2131362275;
	public static final int id7f0a041c = 2131362844;
	public static final int id7f0a008b = 2131361931;
	public static final int id7f0a01e4 = 2131362276;
	public static final int id7f0a041d = 2131362845;
	public static final int id7f0a008e = 2131361934;
	public static final int id7f0a01e5 = 2131362277;
	public static final int id7f0a041e = 2131362846;
	public static final int id7f0a0091 = 2131361937;
	public static final int id7f0a01e6 = 2131362278;
	public static final int id7f0a0435 = 2131362869;
	public static final int id7f0a0092 = 2131361938;
	public static final int id7f0a01e7 = 2131362279;
	public static final int id7f0a045d = 2131362909;
	public static final int id7f0a0093 = 2131361939;
	public static final int id7f0a01eb = 2131362283;
	public static final int id7f0a0490 = 2131362960;
	public static final int id7f0a0098 = 2131361944;
	public static final int id7f0a01ec = 2131362284;
	public static final int id7f0a04ba = 2131363002;
	public static final int id7f0a0099 = 2131361945;
	public static final int id7f0a01ed = 2131362285;
	public static final int id7f0a04c4 = 2131363012;
	public static final int id7f0a009a = 2131361946;
	public static final int id7f0a01ee = 2131362286;
	public static final int id7f0a04e0 = 2131363040;
	public static final int id7f0a009b = 2131361947;
	public static final int id7f0a01ef = 2131362287;
	public static final int id7f0a04f5 = 2131363061;
	public static final int id7f0a009c = 2131361948;
	public static final int id7f0a01f0 = 2131362288;
	public static final int id7f0a04f6 = 2131363062;
	public static final int id7f0a009d = 2131361949;
	public static final int id7f0a01f1 = 2131362289;
	public static final int id7f0a04f8 = 2131363064;
	public static final int id7f0a009e = 2131361950;
	public static final int id7f0a01f2 = 2131362290;
	public static final int id7f0a04f9 = 2131363065;
	public static final int id7f0a00a6 = 2131361958;
	public static final int id7f0a01f3 = 2131362291;
	public static final int id7f0a04fa = 2131363066;
	public static final int id7f0a00aa = 2131361962;
	public static final int id7f0a01f4 = 2131362292;
	/**
	 * The low part 0x0500 is 1280, giving 2131363072. The top byte 0x7f keeps every value below
	 * 0x80000000, so each one fits a positive int. A top byte of 0x80 or more would make the int
	 * negative.
	 */
	public static final int id7f0a0500 = 2131363072;
	public static final int id7f0a00ab = 2131361963;
	public static final int id7f0a01f5 = 2131362293;
	public static final int id7f0a0501 = 2131363073;
	public static final int id7f0a00ac = 2131361964;
	public static final int id7f0a01f7 = 2131362295;
	public static final int id7f0a0502 = 2131363074;
	public static final int id7f0a00ae = 2131361966;
	public static final int id7f0a020f = 2131362319;
	public static final int id7f0a0503 = 2131363075;
	public static final int id7f0a00af = 2131361967;
	public static final int id7f0a0210 = 2131362320;
	/**
	 * id7f0a0504 = 2131361792 + 1284 = 2131363076, one below id7f0a0505 near the top of the list.
	 */
	public static final int id7f0a0504 = 2131363076;
	public static final int v1 = R.id.flow_summary_v1;
	public static final int w1 = R.id.flow_summary_w1;
	public static final int x1 = R.id.flow_summary_x1;
	public static final int grid_layout = R.id.grid_layout;
	public static final int grid_guideline_top = R.id.grid_guideline_top;
	public static final int grid_guideline_start = R.id.grid_guideline_start;
	public static final int grid_guideline_end = R.id.grid_guideline_end;
	public static final int grid_guideline_bottom = R.id.grid_guideline_bottom;
	public static final int samlLinkScreen = R.id.samlLinkScreen;
	public static final int selectMandateDestination = R.id.selectMandateDestination;
	public static final int verificationScreen = R.id.verificationScreen;
}
