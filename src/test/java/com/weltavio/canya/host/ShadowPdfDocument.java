/*
 * Replaces the native layer of PdfDocument with an in-memory record keyed by a numeric handle.
 * nativeCreateDocument registers an empty page list and nativeStartPage appends a sized page to
 * it. finishPage copies the non-blank texts from the canvas's text history into that page before
 * the real finishPage runs. nativeWriteTo then serialises the pages as a minimal PDF with a
 * cross-reference table. Calls go create, start and finish per page, write, then close; the static
 * map is shared by every document in the sandbox and loses an entry only in nativeClose.
 */
package com.weltavio.canya.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfDocument;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stands in for the native PDF writer behind Android's PdfDocument (Skia's PDF backend, which the
 * host does not have): each finished page keeps its size and the texts drawn on its canvas, in
 * drawing order, and writeTo writes a PDF 1.4 file with one page per page, the texts as lines of
 * Helvetica in their paint's size (12 where the host's paint has none), from the top of the page
 * down.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /**
     * Pre-incremented in nativeCreateDocument, so the first handle is 1 and handles are never
     * reused within a sandbox.
     */
    private static long lastHandle;
    /**
     * Static because nativeStartPage is static and receives only the handle to find its document's
     * pages.
     */
    private static final Map<Long, List<Page>> documents = new HashMap<>();

    @RealObject
    private PdfDocument realDocument;
    /**
     * Lets finishPage, which gets no handle, find this instance's page list.
     */
    private long handle;

    /**
     * lines and sizes are parallel lists: index i of each describes the same drawn text.
     */
    private static final class Page {
        int width, height;
        final List<String> lines = new ArrayList<>();
        final List<Float> sizes = new ArrayList<>();
    }

    @Implementation
    protected long nativeCreateDocument() {
        handle = ++lastHandle;
        documents.put(handle, new ArrayList<>());
        return handle;
    }

    @Implementation
    protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
        Page page = new Page();
        page.width = width;
        page.height = height;
        documents.get(document).add(page);
        return document;
    }

    /** The page's canvas draws on a surface of the page's size (what drawing clips to). */
    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        // The @Direct call runs the real startPage rather than this override, so it does not
        // recurse.
        PdfDocument.Page page = reflector(PdfDocumentReflector.class, realDocument).startPage(info);
        ShadowCanvas canvas = Shadow.extract(page.getCanvas());
        // Only the legacy canvas shadow has the targetBitmap field and the text history read in
        // finishPage; other canvas shadows are left as they are.
        if (canvas instanceof ShadowLegacyCanvas) {
            ReflectionHelpers.setField(canvas, "targetBitmap",
                    Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888));
        }
        return page;
    }

    /** The page's canvas is read before the real finishPage lets go of it. */
    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        List<Page> pages = documents.get(handle);
        ShadowCanvas canvas = Shadow.extract(page.getCanvas());
        // The last page added is the one being finished, because PdfDocument starts and finishes
        // pages one at a time.
        if (canvas instanceof ShadowLegacyCanvas && !pages.isEmpty()) {
            Page current = pages.get(pages.size() - 1);
            for (int i = 0; i < ((ShadowLegacyCanvas) canvas).getTextHistoryCount(); i++) {
                ShadowCanvas.TextHistoryEvent text = ((ShadowLegacyCanvas) canvas).getDrawnTextEvent(i);
                // Whitespace-only texts are dropped together with their size, which keeps lines
                // and sizes aligned.
                if (!text.text.trim().isEmpty()) {
                    current.lines.add(text.text);
                    current.sizes.add(text.paint == null || text.paint.getTextSize() <= 0 ? 12f : text.paint.getTextSize());
                }
            }
        }
        // Runs last, after the canvas has been read.
        reflector(PdfDocumentReflector.class, realDocument).finishPage(page);
    }

    @Implementation
    protected void nativeFinishPage(long document) {
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        List<Page> pages = documents.get(document);
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        // Objects are numbered 1 catalog, 2 page tree, 3+2i page i, 4+2i its content, and the font
        // after them; with two pages that is pages 3 and 5, contents 4 and 6, font 7.
        int font = 3 + 2 * pages.size();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(3 + 2 * i).append(" 0 R ");
        }
        object(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
        object(pdf, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        for (int i = 0; i < pages.size(); i++) {
            Page page = pages.get(i);
            StringBuilder content = new StringBuilder();
            // PDF y grows upward from the bottom, so text starts 20 points below the top and each
            // line moves down 1.2 times its size before drawing: with a height of 842 and size 12,
            // baselines fall at 807.6 and then 793.2.
            float y = page.height - 20;
            for (int line = 0; line < page.lines.size(); line++) {
                float size = page.sizes.get(line);
                y -= size * 1.2f;
                content.append("BT /F1 ").append(size).append(" Tf 30 ").append(y).append(" Td (")
                        .append(page.lines.get(line).replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"))
                        .append(") Tj ET\n");
            }
            object(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + page.width + " " + page.height
                    + "] /Contents " + (4 + 2 * i) + " 0 R /Resources << /Font << /F1 " + font + " 0 R >> >> >>");
            object(pdf, offsets, "<< /Length " + content.toString().getBytes(StandardCharsets.ISO_8859_1).length
                    + " >>\nstream\n" + content + "endstream");
        }
        object(pdf, offsets, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        // startxref must hold the byte offset of the xref keyword, which is the byte length of
        // everything written so far.
        int xref = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        // Entry 0 is the head of the free list, so the table and /Size count one more than the
        // objects.
        pdf.append("xref\n0 ").append(offsets.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        out.write(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    private static void object(StringBuilder pdf, List<Integer> offsets, String body) {
        // The offset is taken before the object is appended, and the object's number is the list
        // size after the add, so numbers follow call order as laid out above.
        offsets.add(pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length);
        pdf.append(offsets.size()).append(" 0 obj\n").append(body).append("\nendobj\n");
    }

    @Implementation
    protected void nativeClose(long document) {
        // After removal, later calls with this handle find no page list.
        documents.remove(document);
    }

    @ForType(PdfDocument.class)
    interface PdfDocumentReflector {
        @Direct
        PdfDocument.Page startPage(PdfDocument.PageInfo info);

        @Direct
        void finishPage(PdfDocument.Page page);
    }
}
