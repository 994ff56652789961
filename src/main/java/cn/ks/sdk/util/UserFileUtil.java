/*
 * Keeps a list of logged-in accounts in a tab-separated text file, with one instance per path
 * string cached in a static map. Each line holds the encoded user name, the encoded password and
 * the plain phone. getUsers parses the file, and saveUser rewrites the whole file with the given
 * account moved to the front. Both methods are synchronized on the instance, so callers using the
 * same path string do not interleave within a process.
 */
package cn.ks.sdk.util;

import android.content.Context;

import cn.kkk.sdk.util.StrUtil;
import cn.ks.sdk.entry.UserInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 把登录过的账号保存在一个文件里（每个路径一个实例），最近登录的在前；用户名、密码编码后保存
 */
public class UserFileUtil {
    private static final Map<String, UserFileUtil> instances = new HashMap<String, UserFileUtil>();
    private final File file;

    private UserFileUtil(String filePath) {
        this.file = new File(filePath);
    }

    public static synchronized UserFileUtil getInstance(String filePath) {
        UserFileUtil util = instances.get(filePath);
        if (util == null) {
            util = new UserFileUtil(filePath);
            instances.put(filePath, util);
        }
        return util;
    }

    public synchronized ArrayList<UserInfo> getUsers() {
        ArrayList<UserInfo> users = new ArrayList<UserInfo>();
        if (!file.exists()) {
            return users;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The -1 limit keeps a trailing empty phone, so "name\tpwd\t" still splits into 3
                // parts; lines with any other count are skipped.
                String[] parts = line.split("\t", -1);
                if (parts.length == 3) {
                    UserInfo user = new UserInfo(StrUtil.decode(parts[0]), StrUtil.decode(parts[1]));
                    user.setPhone(parts[2]);
                    users.add(user);
                }
            }
        } catch (Exception e) {
            // On a read error, the users parsed so far are still returned.
            Logger.d("read " + file + " failed: " + e);
        }
        return users;
    }

    /**
     * 保存（或更新）一个账号并放到最前面
     */
    public synchronized void saveUser(UserInfo user, Context context) {
        ArrayList<UserInfo> users = getUsers();
        // Iterating backwards lets remove(i) drop every entry with the same name without skipping
        // any.
        for (int i = users.size() - 1; i >= 0; i--) {
            if (users.get(i).getUserName().equals(user.getUserName())) {
                users.remove(i);
            }
        }
        users.add(0, user);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            for (UserInfo u : users) {
                writer.write(StrUtil.encode(u.getUserName()) + "\t" + StrUtil.encode(u.getUserPassword()) + "\t"
                        + (u.getPhone() == null ? "" : u.getPhone()) + "\n");
            }
        } catch (Exception e) {
            Logger.d("write " + file + " failed: " + e);
        }
    }
}
