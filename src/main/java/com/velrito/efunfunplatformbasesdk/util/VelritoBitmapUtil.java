package com.velrito.efunfunplatformbasesdk.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class VelritoBitmapUtil {

	public final static String HAS_EXCEPTION = "has_exception";
	public final static String NO_SDCARD = "no_sd_card";

	public static boolean hasSDCard() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			return true;
		}
		return false;
	}

	public static String getSdCardPath(){
		String sdCard = "";
		if(hasSDCard()){
			sdCard = Environment.getExternalStorageDirectory().getPath();
		}
		return sdCard;
	}

	public static String saveBitmap(Bitmap bitmap, Context ctx) {
		return saveBitmap(bitmap, "", ctx);
	}

	public static String saveBitmap(Bitmap bitmap,String dir,Context ctx){
		return saveBitmap(bitmap,dir,"velrito_uid_recovery.png",ctx);
	}
	
	/**
	 * @param fileName
	 *            fileName 最好为png
	 */
	public static String saveBitmap(Bitmap bitmap,String dir,String fileName, Context ctx) {
		FileOutputStream fos = null;
		try {
			String imgDir ;
			if (hasSDCard()) {
				String basePath = Environment.getExternalStorageDirectory()
						.getPath();
				
				String filePath = basePath+ dir+"/";
				imgDir = filePath + fileName;
				
				/**
				 * 在image文件夹中保存一个文件来记录游戏名
				 */
				FileUtil.writeFile(
						basePath+dir,
						"game_name_file.db",
						ctx.getString(ctx.getResources().getIdentifier("game_name", "string",ctx.getPackageName())));

				File path = new File(filePath);
				if (!path.exists()) {
					path.mkdirs();
				}
				
				File imageFile = new File(imgDir);
				if (!imageFile.exists()) {
					imageFile.createNewFile();
				}
				
				fos = new FileOutputStream(imageFile);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				bitmap.recycle();
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(imageFile);
				intent.setData(uri);
				// 发送广播通知更新图库
				ctx.sendBroadcast(intent);
				fos.flush();
				if(fos!=null)
				fos.close();
			} else {
				return NO_SDCARD;
			}
		} catch (Exception e) {
			
			VelritoLog.e("Exception",e.toString());
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException closeFailed) {
				}
			}
			return HAS_EXCEPTION;
		}

		return dir+"/"+fileName;

	}

	public static Bitmap getLocalBitmap(String url) {
		Bitmap bitmap;
		try {
			FileInputStream fis = new FileInputStream(new File(url));
			BitmapDrawable drawable = new BitmapDrawable(fis);
			bitmap = drawable.getBitmap();
			if(fis!=null)
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	public static Bitmap drawRect(Context activity , String id, int width,
			int heigh, int backColor, float size) {
		TextView tv = new TextView(activity);
		int fontColor = Color.BLACK;
		int gravity = Gravity.CENTER ; 
		if(id.contains(activity.getString(activity.getResources().getIdentifier(
				"game_name", "string", activity.getPackageName())))){
			fontColor = Color.WHITE;
			gravity = Gravity.LEFT;
		}
		tv.setText(Html.fromHtml(id));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		tv.setDrawingCacheEnabled(true);
		tv.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(heigh, MeasureSpec.EXACTLY));
		
		tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());

		tv.setBackgroundColor(backColor);
		tv.setTextColor(fontColor);
		tv.setGravity(gravity);
		tv.buildDrawingCache();
		Bitmap bitmap = tv.getDrawingCache();
		return bitmap;

	}

	public static String saveIdRecoveryBitmap(Context activity,Bitmap srcBitmap, String uid,String recovery) {
		Bitmap nBitmap = Bitmap.createBitmap(srcBitmap.getWidth(),
				srcBitmap.getHeight(), Config.RGB_565);
		Canvas canvas = new Canvas(nBitmap);
		canvas.drawBitmap(srcBitmap, 0, 0, null);
		String Game_name_notice_1 = getResString(activity, "eff_find_back_gamename_notice1");
		String Game_name_notice_2 = getResString(activity, "eff_find_back_gamename_notice2");

		String gameName = Game_name_notice_1 +"<font color=\"#000000\">"+ getResString(activity, "game_name") +"</font>"+ Game_name_notice_2;
		// 存储文件的路径
		String saveDir = "/velrito/BHTH";

		// 绘制字体的大小比例
		float size = 25 * srcBitmap.getWidth() / (360);
		Bitmap idBitmap = drawRect(activity,uid, 610 * srcBitmap.getWidth() / 720,60 * srcBitmap.getHeight() / 1280,Color.WHITE,size);
		Bitmap recoveryBitmap = drawRect(activity,recovery, 610 * srcBitmap.getWidth() / 720,60 * srcBitmap.getHeight() / 1280,Color.WHITE,size);
		Bitmap gameBitmap = drawRect(activity,gameName, 610 * srcBitmap.getWidth() / 720, 60 * srcBitmap.getHeight()/1280,Color.TRANSPARENT, 26 * srcBitmap.getWidth() / 720);
		
		canvas.drawBitmap(idBitmap, 60 * canvas.getWidth()/ 720, 460 * canvas.getHeight() / 1280,null);
		canvas.drawBitmap(recoveryBitmap, 60 * canvas.getWidth()/ 720, 696 * canvas.getHeight() / 1280,null);
		canvas.drawBitmap(gameBitmap, 60 * canvas.getWidth() / 720, 470*canvas.getHeight() / 640, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		idBitmap.recycle();
		recoveryBitmap.recycle();
		gameBitmap.recycle();
		return saveBitmap(nBitmap, saveDir, activity);

	
	}

	public static String saveVelritoCountBitmap(Context activity,Bitmap srcBitmap, String account) {
		Bitmap nBitmap = Bitmap.createBitmap(srcBitmap.getWidth(),
				srcBitmap.getHeight(), Config.RGB_565);
		Canvas canvas = new Canvas(nBitmap);
		canvas.drawBitmap(srcBitmap, 0, 0, null);
		String Findback_gamename_notice_1 = getResString(activity, "eff_find_back_gamename_account_notice1");
		String Findback_gamename_notice_2 = getResString(activity, "eff_find_back_gamename_account_notice2");
		
		String gameName = Findback_gamename_notice_1 + "<font color=\"#000000\">"+ getResString(activity, "game_name") +"</font>" + Findback_gamename_notice_2;
		// 存储文件的路径
		String saveDir = "/velrito/BHTH";

		// 绘制字体的大小比例
		float size = 19* srcBitmap.getWidth() / (360);
		Bitmap accountBitmap = drawRect(activity, account, 610 * srcBitmap.getWidth()/ 720, 60 * srcBitmap.getHeight() / 1280,Color.WHITE,size);
		Bitmap gameBitmap = drawRect(activity, gameName, 610* srcBitmap.getWidth() / 720, 90 * srcBitmap.getHeight()/ 1280,Color.TRANSPARENT,30 * srcBitmap.getWidth() / 720);
		canvas.drawBitmap(accountBitmap, 60 * canvas.getWidth() / 720,	540 * canvas.getHeight() / 1280, null);
		canvas.drawBitmap(gameBitmap, 60 * canvas.getWidth()/ 720,770 * canvas.getHeight() / 1280, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		accountBitmap.recycle();
		gameBitmap.recycle();
		return saveBitmap(nBitmap, saveDir, "velrito_"+account+".png",activity);

	
	}
	
	private static String getResString(Context context,String id){
		return context.getString(context.getResources().getIdentifier(id, "string", context.getPackageName()));
	}
}
