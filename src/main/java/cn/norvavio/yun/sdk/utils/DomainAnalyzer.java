/*
 * Adds an https scheme to bare host names and detects wildcard hosts. analyzeAndFixHostList
 * rewrites the given list in place through ensureHttpProtocol and returns that same list. main
 * runs this on a copied sample list.
 */
package cn.norvavio.yun.sdk.utils;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class DomainAnalyzer {

    /**
     * 分析域名列表并为每个域名补全协议头。
     * @param hostsList 域名列表
     * @return 返回修复后的域名列表
     */
    public static List<String> analyzeAndFixHostList(List<String> hostsList) {
        // Each element is replaced with set, so the list must be mutable; a null list throws
        // NullPointerException here.
        for (int i = 0; i < hostsList.size(); i++) {
            hostsList.set(i, ensureHttpProtocol(hostsList.get(i)));
        }
        return hostsList;
    }

    /**
     * 检查并修复域名字符串，确保它是以 "https://" 或 "http://" 开头。
     * @param host 域名字符串
     * @return 返回修复后的域名字符串
     */
    public static String ensureHttpProtocol(String host) {
        if (host == null || host.isEmpty()) {
            return host;
        }
        if (!host.startsWith("http://") && !host.startsWith("https://")) {
            return "https://" + host;
        }
        return host;
    }

    /**
     * 检查域名字符串是否包含通配符 "*"。
     * @param host 域名字符串
     * @return 如果包含通配符，则返回true，否则返回false
     */
    public static boolean containsWildcard(String host) {
        return host != null && host.contains("*");
    }

    // 示例主函数：
    public static void main(String[] args) {
        // 示例域名列表
        List<String> initialHostsList = CollectionUtils.asUnmodifiableList(
                "https://norvavio.cn",
                "kdocs.cn",
                "meeting.kdocs.cn",
                "account.norvavio.cn",
                "plussvr.norvavio.cn",
                "norvavio.cn",
                "rili.norvavio.cn",
                "drive.kdocs.cn",
                "discuss.kdocs.cn",
                "*.kdocs.cn",
                "plussvr.kdocs.cn");

        // 分析并修复域名列表
        List<String> fixedHostsList = DomainAnalyzer.analyzeAndFixHostList(new ArrayList<>(initialHostsList));

        // 打印原始及修复后的域名列表
        System.out.println("Original Host List:");
        // List.forEach needs API level 24, so on older devices only the headings are printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            initialHostsList.forEach(System.out::println);
        }
        System.out.println("\nFixed Host List:");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fixedHostsList.forEach(System.out::println);
        }

        // 打印包含通配符的域名
        System.out.println("\nDomains with Wildcard:");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fixedHostsList.forEach(host -> {
                if (DomainAnalyzer.containsWildcard(host)) {
                    System.out.println(host);
                }
            });
        }
    }
}
