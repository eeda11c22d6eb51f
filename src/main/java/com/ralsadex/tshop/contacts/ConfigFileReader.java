/*
 * Reads the shop server address from a key=value file on the device and falls back to a built-in
 * default. readConfigFlag loads the whole file into a map through readFileByLines and looks up
 * TSHOP with getMapValue. It keeps the value found only if it is longer than five characters. Each
 * call reads the file again, since nothing is cached.
 */
package com.ralsadex.tshop.contacts;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public class ConfigFileReader {
	/**
	 * Must stay upper-case, because the reader upper-cases every key it stores.
	 */
	private static final String SEVEN_KEY="TSHOP";
	public static String readConfigFlag(){
		String IpConfig="http://shop.example:9000/";
		
		HashMap<String, String> resultMap=readFileByLines(Urls.CONFIG_FILE_NAME);
		String value=getMapValue(resultMap,SEVEN_KEY);
		
		// value is null when the file or key is absent, and TextUtils.isEmpty treats null as
		// empty. The reader upper-cases keys only, so a configured address comes back as written.
		if(!TextUtils.isEmpty(value)&&value.length()>5){
			IpConfig=value;
		}
		return IpConfig;
	}
	private static String getMapValue(HashMap<String, String> map,String key){
		String value="";
		// Gives null, not the empty string, when the key is absent, because the get result
		// replaces the initial value.
		value=map.get(key);
		return value;
	}
    /** 
     * 以行为单位读取文件，常用于读面向行的格式化文件,返回Map集合
     * @param fileName 文件名 
     */  
    private static HashMap<String, String>  readFileByLines(String fileName) {  
        File file = new File(fileName);  
        HashMap<String, String> resultMap=new HashMap<String, String>();
        if(file.exists()){
            BufferedReader reader = null;//这个类的 readLine()方法可以一次读入一行文本，readLine()不会返回行末端的回车字符，如果读到行尾会返回 null  
            try {  
                reader = new BufferedReader(new FileReader(file));  
                String tempString = null;//暂时存放临时的每行数据  
                while ((tempString = reader.readLine()) != null) {   
                	try {
						System.out.println(tempString);
                    	// "#" 之后为注释
                    	int position=tempString.indexOf("#");
                    	// The line is split at the first '=' only, so a value may itself contain
                    	// '='. A line with no '=', a blank one included, fails on the second
                    	// element and the inner catch skips it. A later line with the same key
                    	// overwrites an earlier one.
                    	if(position==-1){
                    		String[] kvString=null;
                			kvString=tempString.split("=", 2);
                			resultMap.put(kvString[0].trim().toUpperCase(), kvString[1].trim());
                    	}else if(position>0){
                    		String[] kvString=null;
                    		kvString=tempString.substring(0, position).split("=", 2);
                			resultMap.put(kvString[0].trim().toUpperCase(), kvString[1].trim());
                		}
					} catch (Exception e) {
						 e.printStackTrace();
					}  
                }  
                reader.close();  
            } catch (Exception e) {  
            	e.printStackTrace();
            } finally {  
                if (reader != null) {  
                    try {  
                        reader.close();  
                    } catch (IOException e1) {  
                    }  
                }  
            }  
        }  
        return resultMap;
    }  
}
