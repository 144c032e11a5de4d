package com.al.web.tool;

import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

public class MultipartResponse {
    HttpServletResponse res;
    ServletOutputStream out;

    public MultipartResponse (HttpServletResponse response) throws IOException {
        res = response;
        out = res.getOutputStream();

        // The boundary token "End" must match every "--End" line written below; changing one
        // without the others breaks part splitting on the client.
        res.setContentType("multipart/x-mixed-replace;boundary=End");
        res.setHeader("Cache-Control", "no-cache, private");

        res.setHeader("Pragma", "no-cache");
        res.setHeader("Max-Age", "0");
        res.setHeader("Expires", "0");

        res.setHeader("Connection", "close");

        // first line 'message' should be blank
        out.print("\r\n");
        // Opens the first part, so a caller must call startResponse next, before any body bytes.
        out.print("--End\r\n");
    }

    /// call this first to start a new 'message'
    public void startResponse (String contentType) throws IOException {
        out.print("Content-Type: " + contentType + "\r\n");
        out.print("\r\n");
    }

    // 2nd version of start response sends the content type along with the data length
    public void startResponse (String contentType, int dataLength) throws IOException {
        out.print("Content-Type: " + contentType + "\r\n");
        // dataLength is in bytes and must equal the bytes written afterwards, or the client
        // misreads where the part ends.
        out.print("Content-Length: " + dataLength + "\r\n");
        out.print("\r\n");
    }

    /// call when 'message' is complete, to flush data to client
    public void endResponse () throws IOException {
        out.print("\r\n");
        // Each part is closed by the boundary that also opens the next one, so parts can follow
        // without extra framing.
        out.print("--End\r\n"); // include boundry to signal end of our 'message'
        out.flush();
    }

    /// use this for sending text files / data etc in 1 shot
    public void sendResponse (String contentType, byte[] data) throws IOException {
        startResponse(contentType, data.length);
        out.write(data);

        endResponse();
    }

    /// use this when finished sending all messages
    public void finish () throws IOException {
        // The trailing "--" marks the last boundary; nothing may be written after this.
        out.print("--End--\r\n");
        out.flush();
    }
}
