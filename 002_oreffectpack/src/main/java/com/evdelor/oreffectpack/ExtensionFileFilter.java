package com.evdelor.oreffectpack;

import java.io.File;
import java.util.Objects;

import javax.swing.filechooser.FileFilter;

public final class ExtensionFileFilter extends FileFilter {
    public ExtensionFileFilter(ConvolutionPanel panel) {
        super();
        Objects.requireNonNull(panel);
    }
   @Override
   public final boolean accept(File f) {
      if (f.isDirectory()) {
         // Directories are always accepted so the chooser can still navigate into them.
         return true;
      }
      String x = null;
      String name = f.getName();
      int i = name.lastIndexOf(((int)46));
      // An extension exists only when the last period is neither the first nor the final
      // character. So ".x" and "name." are rejected.
      if((i > 0) && (i < (name.length() - 1))) { x = name.substring((i + 1)).toLowerCase(); }
      if (x != null) {
         if (x.equals(new PackedTextDecoder(new long[] { 8134587273775262137L, 2844377254081556590L }).toString())) {
            return true;
         }
         else {
            return false;
         }
      }
      return false;
   }
   @Override
   public final String getDescription() { return new PackedTextDecoder(new long[] { 4918522234094697539L, -4438578370755726157L, -4277731195629976892L, 6540518602937887644L }).toString(); }
}
