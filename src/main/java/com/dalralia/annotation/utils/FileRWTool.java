/*
 * For each interface name in the map, this builds the resource path META-INF/m_services/<name> in
 * the class output and reads any JSON list of ServiceBean already stored there. It merges the new
 * beans into that list and writes the whole list back as JSON through ServicesFiles, logging each
 * step with PrintTool. The existing file must be read before createResource is called, because the
 * write replaces the old contents. An IOException while creating or writing one file reports a
 * fatal error and skips every interface not yet handled.
 */
package com.dalralia.annotation.utils;

import com.google.gson.reflect.TypeToken;
import com.dalralia.annotation.bean.ServiceBean;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.tools.FileObject;
import javax.tools.StandardLocation;

/**
 * @Describe 文件读写工具
 */

public class FileRWTool {

    /**
     * Writes the service files into the class output, merging any providers already listed.
     */
    public static void generateConfigFiles(ProcessingEnvironment environment, Map<String, List<ServiceBean>> serviceClasses) {
        // A null environment or a null map makes the method do nothing, not even log.
        if (environment != null && serviceClasses != null) {
            Filer filer = environment.getFiler();
            Messager messager = environment.getMessager();

            //每个service接口都会生成一个文件，所以for循环
            //文件内容为该接口已有及新增实现类的Json列表
            //文件路径为：META-INF/m_services/接口名
            for (String providerInterface : serviceClasses.keySet()) {
                String resourceFile = "META-INF/m_services/" + providerInterface;
                PrintTool.log("Working on resource file: " + resourceFile, messager);
                try {
                    List<ServiceBean> allServices = new ArrayList<>();
                    // This inner try holds only the read: an IOException from getResource or
                    // openInputStream means there is no earlier file, so merging goes on with an
                    // empty list. readJsonServiceFile can also return null for empty or unparsable
                    // content, which is why the null check below is needed.
                    try {
                        // 尝试去读取已有文件读取之前的Service实现类名
                        FileObject existingFile = filer.getResource(StandardLocation.CLASS_OUTPUT, "" ,resourceFile);
                        PrintTool.log("Looking for existing resource file at " + existingFile.toUri(), messager);
                        List<ServiceBean> oldServices = ServicesFiles.readJsonServiceFile(existingFile.openInputStream(), new TypeToken<ArrayList<ServiceBean>>(){});
                        PrintTool.log("Existing service entries: " + oldServices, messager);
                        if (oldServices != null) {
                            allServices.addAll(oldServices);
                        }
                    } catch (IOException e) {

                        PrintTool.log("Resource file did not already exist.", messager);
                    }


                    //合并以前的services和新获取的service
                    List<ServiceBean> newServices = serviceClasses.get(providerInterface);
                    if (newServices != null) {
                        // Removing before adding keeps each new bean once and moves it to the end,
                        // using ServiceBean equality: old [A,B] with new [B,C] becomes [A] and
                        // then [A,B,C].
                        allServices.removeAll(newServices);
                    }
                    // addAll returns false only for an empty new list, and then nothing is
                    // written; a null list still rewrites the file with just the old entries.
                    if (newServices == null || allServices.addAll(newServices)) {
                        PrintTool.log("New service file contents: " + allServices, messager);
                        FileObject fileObject = filer.createResource(StandardLocation.CLASS_OUTPUT, "", resourceFile);
                        //以覆写的方式生成新的文件覆盖旧文件，以前的service实现类已经将原来改文件中额内容读取并重新填充到该文件中
                        try (OutputStream out = fileObject.openOutputStream()) {
                            ServicesFiles.writeJsonServiceFile(allServices, out);
                        }
                        PrintTool.log("Wrote to: " + fileObject.toUri(), messager);
                    } else {
                        PrintTool.log("No new service entries being added.", messager);
                    }
                } catch (IOException e) {
                    PrintTool.fatalError("Unable to create " + resourceFile + ", " + e , messager);
                    // The return ends the whole loop, so later interfaces in the map get no file.
                    return;
                }
            }
        }
    }
}
