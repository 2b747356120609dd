/*
 * Loads a playlist into an M3UArquivo by giving the parser a callback that stores the header and
 * appends each reported item.
 */
package org.welneto.newIPTV.iptv.playlist.parser;

public class M3UFerramentas {
    public static M3UArquivo load(String filename){
         final M3UArquivo file = new M3UArquivo();
         M3UCabeca handler = new M3UCabeca() {
             @Override
             public void onReadEXTM3U(M3UCabecalho header) {
                 file.setHeader(header);
             }

             @Override
             public void onReadEXTINF(M3UItens item) {
                file.addItem(item);
             }
         };
         // The file is returned once parse returns, holding whatever the handler received by then.
         M3URepassador.getInstance().parse(filename,handler);
         return file;
    }
}
