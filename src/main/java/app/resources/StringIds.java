package app.resources;

// Resource identifiers, each named after its hexadecimal value.
public final class StringIds
{
	/**
	 * Each value is 0x7f140000 (2132017152) plus the last four hex digits of the name, so
	 * string7f14009f = 2132017152 + 159 = 2132017311. Keep name and value in step, or the name no
	 * longer tells the number. As public static final int constants they are inlined into callers
	 * at compile time, so a changed value needs every user recompiled before it takes effect.
	 */
	public static final int string7f14009f = 2132017311;
	public static final int string7f1401b9 = 2132017593;
	public static final int string7f1402ae = 2132017838;
	/**
	 * The second byte, 0x14, is the same for every entry here and differs from the other classes'
	 * bytes (0x02, 0x05, 0x07, 0x0a, 0x0f, 0x12 and 0x15). So a string value can never equal one
	 * from those classes, even when the low digits match.
	 */
	public static final int string7f1400a0 = 2132017312;
	public static final int string7f1401bb = 2132017595;
	public static final int string7f1402af = 2132017839;
	public static final int string7f1400a1 = 2132017313;
	public static final int string7f1401bc = 2132017596;
	public static final int string7f1402b2 = 2132017842;
	public static final int string7f1400a2 = 2132017314;
	public static final int string7f1401bd = 2132017597;
	public static final int string7f1402b7 = 2132017847;
	public static final int string7f1400a3 = 2132017315;
	public static final int string7f1401be = 2132017598;
	public static final int string7f1402b9 = 2132017849;
	public static final int string7f1400a4 = 2132017316;
	public static final int string7f1401bf = 2132017599;
	public static final int string7f1402ba = 2132017850;
	public static final int string7f1400a5 = 2132017317;
	public static final int string7f1401c0 = 2132017600;
	public static final int string7f1402bb = 2132017851;
	public static final int string7f1400a6 = 2132017318;
	public static final int string7f1401c1 = 2132017601;
	public static final int string7f1402c7 = 2132017863;
	public static final int string7f1400a7 = 2132017319;
	public static final int string7f1401c2 = 2132017602;
	public static final int string7f1402e7 = 2132017895;
	public static final int string7f1400a8 = 2132017320;
	public static final int string7f1401c3 = 2132017603;
	public static final int string7f1402e8 = 2132017896;
	public static final int string7f1400aa = 2132017322;
	public static final int string7f1401c4 = 2132017604;
	public static final int string7f1402e9 = 2132017897;
	public static final int string7f1400ad = 2132017325;
	public static final int string7f1401c5 = 2132017605;
	/**
	 * 0x0388 is 904, and 2132017152 + 904 = 2132018056.
	 */
	public static final int string7f140388 = 2132018056;
	public static final int string7f1400af = 2132017327;
	public static final int string7f1401c6 = 2132017606;
	public static final int string7f140389 = 2132018057;
	public static final int string7f1400b0 = 2132017328;
	public static final int string7f1401c7 = 2132017607;
	public static final int string7f14038a = 2132018058;
	public static final int string7f1400b1 = 2132017329;
	public static final int string7f1401c8 = 2132017608;
	public static final int string7f14038b = 2132018059;
	public static final int string7f1400b2 = 2132017330;
	public static final int string7f1401c9 = 2132017609;
	public static final int string7f14038c = 2132018060;
	public static final int string7f1400b3 = 2132017331;
	public static final int string7f1401ca = 2132017610;
	public static final int string7f14038e = 2132018062;
	public static final int string7f1400b4 = 2132017332;
	public static final int string7f1401cb = 2132017611;
	public static final int string7f14038f = 2132018063;
	public static final int string7f1400b5 = 2132017333;
	public static final int string7f1401cc = 2132017612;
	public static final int string7f140390 = 2132018064;
	public static final int string7f1400b7 = 2132017335;
	public static final int string7f1401cd = 2132017613;
	public static final int string7f140391 = 2132018065;
	public static final int string7f1400b8 = 2132017336;
	public static final int string7f1401ce = 2132017614;
	public static final int string7f140392 = 2132018066;
	public static final int string7f1400b9 = 2132017337;
	public static final int string7f1401cf = 2132017615;
	public static final int string7f140393 = 2132018067;
	public static final int string7f1400ba = 2132017338;
	public static final int string7f1401d0 = 2132017616;
	public static final int string7f140395 = 2132018069;
	public static final int string7f1400bc = 2132017340;
	public static final int string7f1401d1 = 2132017617;
	public static final int string7f140396 = 2132018070;
	public static final int string7f1400bd = 2132017341;
	public static final int string7f1401d2 = 2132017618;
	public static final int string7f140397 = 2132018071;
	public static final int string7f1400be = 2132017342;
	public static final int string7f1401f1 = 2132017649;
	public static final int string7f140398 = 2132018072;
	/**
	 * string7f14001e holds the smallest value here, 2132017152 + 30 = 2132017182. The list is not
	 * sorted, and order does not affect any value.
	 */
	public static final int string7f14001e = 2132017182;
	public static final int string7f1400bf = 2132017343;
	public static final int string7f1401f3 = 2132017651;
	public static final int string7f140399 = 2132018073;
	public static final int string7f14002b = 2132017195;
	public static final int string7f1400c0 = 2132017344;
	public static final int string7f1401f4 = 2132017652;
	public static final int string7f14039a = 2132018074;
	public static final int string7f14004a = 2132017226;
	public static final int string7f1400c1 = 2132017345;
	public static final int string7f1401f5 = 2132017653;
	public static final int string7f140427 = 2132018215;
	public static final int string7f140088 = 2132017288;
	public static final int string7f140117 = 2132017431;
	public static final int string7f1401f9 = 2132017657;
	public static final int string7f140428 = 2132018216;
	public static final int string7f140089 = 2132017289;
	public static final int string7f140118 = 2132017432;
	public static final int string7f1401fa = 2132017658;
	/**
	 * 0x04b6 is 1206, so string7f1404b6 = 2132017152 + 1206 = 2132018358.
	 */
	public static final int string7f1404b6 = 2132018358;
	public static final int string7f14008a = 2132017290;
	public static final int string7f14011a = 2132017434;
	public static final int string7f1401fb = 2132017659;
	public static final int string7f1404b7 = 2132018359;
	public static final int string7f14008b = 2132017291;
	public static final int string7f14011c = 2132017436;
	public static final int string7f1401fc = 2132017660;
	public static final int string7f1404cf = 2132018383;
	public static final int string7f14008c = 2132017292;
	public static final int string7f140126 = 2132017446;
	public static final int string7f1401fd = 2132017661;
	public static final int string7f1404d0 = 2132018384;
	public static final int string7f14008d = 2132017293;
	public static final int string7f140127 = 2132017447;
	public static final int string7f14021f = 2132017695;
	/**
	 * string7f1404d1 has the largest value in this class, 2132017152 + 1233 = 2132018385. That is
	 * still below the int maximum of 2147483647.
	 */
	public static final int string7f1404d1 = 2132018385;
	public static final int string7f14008e = 2132017294;
	public static final int string7f140128 = 2132017448;
	public static final int string7f14024b = 2132017739;
	public static final int string7f14008f = 2132017295;
	public static final int string7f140129 = 2132017449;
	public static final int string7f14024d = 2132017741;
	public static final int string7f140090 = 2132017296;
	public static final int string7f14012a = 2132017450;
	public static final int string7f14024e = 2132017742;
	public static final int string7f140091 = 2132017297;
	public static final int string7f140134 = 2132017460;
	public static final int string7f140252 = 2132017746;
	public static final int string7f140092 = 2132017298;
	public static final int string7f140147 = 2132017479;
	public static final int string7f140253 = 2132017747;
	public static final int string7f140093 = 2132017299;
	public static final int string7f14017c = 2132017532;
	public static final int string7f140254 = 2132017748;
	public static final int string7f140094 = 2132017300;
	public static final int string7f14018a = 2132017546;
	public static final int string7f140257 = 2132017751;
	public static final int string7f140095 = 2132017301;
	public static final int string7f14018b = 2132017547;
	public static final int string7f140258 = 2132017752;
	public static final int string7f140096 = 2132017302;
	public static final int string7f14018e = 2132017550;
	public static final int string7f140259 = 2132017753;
	public static final int string7f140097 = 2132017303;
	public static final int string7f14018f = 2132017551;
	public static final int string7f14025a = 2132017754;
	public static final int string7f140098 = 2132017304;
	public static final int string7f140190 = 2132017552;
	public static final int string7f14025c = 2132017756;
	public static final int string7f140099 = 2132017305;
	public static final int string7f140191 = 2132017553;
	public static final int string7f14025f = 2132017759;
	public static final int string7f14009a = 2132017306;
	public static final int string7f140192 = 2132017554;
	public static final int string7f140260 = 2132017760;
	public static final int string7f14009b = 2132017307;
	public static final int string7f140193 = 2132017555;
	public static final int string7f140261 = 2132017761;
	public static final int string7f14009c = 2132017308;
	public static final int string7f14019b = 2132017563;
	public static final int string7f140265 = 2132017765;
	public static final int string7f14009d = 2132017309;
	public static final int string7f1401a7 = 2132017575;
	public static final int string7f140268 = 2132017768;
	public static final int string7f14009e = 2132017310;
	public static final int string7f1401b8 = 2132017592;
	/**
	 * 0x02a5 is 677, so the value is 2132017152 + 677 = 2132017829.
	 */
	public static final int string7f1402a5 = 2132017829;
	public static final int demoLoginTitle = R.string.demo_login_title;
	public static final int linkDialogText = R.string.link_dialog_text;
	public static final int loginErrorTitle = R.string.login_error_title;
	public static final int samlLinkTitle = R.string.saml_link_title;
	public static final int verificationTitle = R.string.verification_title;
}
