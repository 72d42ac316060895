/*
 * Holds fixed lists of remote image URL strings as public static arrays, some flat and some jagged
 * two-dimensional, built once when the class initializes. No method here reads or transforms them;
 * callers index into them directly. The fields are neither final nor copied, so every caller
 * shares the same array objects, and a write to an element or a reassignment of a field is seen by
 * all other readers. A row of a two-dimensional array can have any length, so code walking one
 * must use that row's own length rather than a fixed count.
 */
package com.bratalio.app.managercoming.utils;

/**
 * 示例图片地址
 */
public class SampleImageUrls {

    /**
     * Four URLs, indices 0 to 3. Java's array initializer allows the trailing comma after the last
     * entry and adds no empty element for it, so the length stays 4.
     */
    public static String[] imgs3 = new String[]{
            "http://pic2015.5442.com/2016/0513/24/1.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0513/24/6.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0513/24/10.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0513/24/12.jpg!720.jpg",
    };

    /**
     * Nine URLs, indices 0 to 8, again with a trailing comma that adds nothing. The last entry
     * here is also the last entry of imgs3, so the two arrays overlap.
     */
    public static String[] imgsss = new String[]{
            "http://pic2015.5442.com/2016/0513/25/1.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0513/25/2.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0513/25/4.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0513/25/6.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0513/25/14.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0512/25/22.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0512/25/23.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0512/25/30.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0513/24/12.jpg!720.jpg",
    };

    /**
     * Jagged array of four rows with lengths 1, 3, 5 and 9. So imgsss2[0][1] throws
     * ArrayIndexOutOfBoundsException, while imgsss2[3][8] is valid. Rows can repeat a URL: the
     * third row holds two pairs of identical strings, so it has 3 distinct entries, not 5.
     */
    public static String[][] imgsss2 = new String[][]{
            {"http://pic2015.5442.com/2016/0513/23/12.jpg!720.jpg"},

            {"http://pic2015.5442.com/2016/0513/23/14.jpg!720.jpg",
                    "http://mg.soupingguo.com/bizhi/big/10/376/563/10376563.jpg",
                    "http://mg.soupingguo.com/bizhi/big/10/376/520/10376520.jpg"},

            {"http://mg.soupingguo.com/bizhi/big/10/376/520/10376520.jpg",
                    "http://pic2015.5442.com/2016/0512/15/1.jpg!720.jpg",
                    "http://pic2.ooopic.com/11/79/98/31bOOOPICb1_1024.jpg",
                    "http://pic2015.5442.com/2016/0512/15/1.jpg!720.jpg",
                    "http://pic2.ooopic.com/11/79/98/31bOOOPICb1_1024.jpg"},

            {"http://thumb.115.com/thumb/F/84/E5/F84E59075E8B3FE13F0068C4B04A56E075D9C4F5_480_480?s=zIKBuwUVZdYvwFRLCybTQw&t=1467302400&sync=1",
                    "http://img0.imgtn.bdimg.com/it/u=1186771954,2035320746&fm=21&gp=0.jpg",
                    "http://img4.imgtn.bdimg.com/it/u=1452315512,941843264&fm=21&gp=0.jpg",
                    "http://h.hiphotos.baidu.com/image/pic/item/9c16fdfaaf51f3de2ba6615f91eef01f3a2979f1.jpg",
                    "http://c.hiphotos.baidu.com/image/pic/item/29381f30e924b899830da1036b061d950a7bf6dc.jpg",
                    "http://d.hiphotos.baidu.com/image/pic/item/279759ee3d6d55fbf1f7ae1d68224f4a20a4dddc.jpg",
                    "http://e.hiphotos.baidu.com/image/pic/item/4d086e061d950a7b4670a3ff0fd162d9f2d3c940.jpg",
                    "http://b.hiphotos.baidu.com/image/pic/item/b219ebc4b74543a9a31717f71b178a82b90114f8.jpg",
                    "http://f.hiphotos.baidu.com/image/pic/item/4bed2e738bd4b31cd2db198082d6277f9e2ff822.jpg"}
    };

    /**
     * Four rows with lengths 1, 2, 2 and 2, and every element is the same URL string. The trailing
     * commas inside the last two rows add no elements. Any count per row therefore comes only from
     * the row lengths, not from distinct images.
     */
    public static String[][] imgsss4 = new String[][]{
            {"http://pic2015.5442.com/2016/0513/23/12.jpg!720.jpg"},
            {"http://pic2015.5442.com/2016/0513/23/12.jpg!720.jpg", "http://pic2015.5442.com/2016/0513/23/12.jpg!720.jpg"},
            {"http://pic2015.5442.com/2016/0513/23/12.jpg!720.jpg", "http://pic2015.5442.com/2016/0513/23/12.jpg!720.jpg",},
            {"http://pic2015.5442.com/2016/0513/23/12.jpg!720.jpg", "http://pic2015.5442.com/2016/0513/23/12.jpg!720.jpg",}
    };

    /**
     * Three rows with lengths 1, 2 and 20, giving 23 elements in total. Because the third row is
     * so long, a loop bounded by the shortest row length would skip most entries.
     */
    public static String[][] imgsss3 = new String[][]{
            {"http://img15.3lian.com/2015/a1/27/d/36.jpg"},
            {"http://d.hiphotos.baidu.com/image/pic/item/e850352ac65c103818d1e92cb6119313b17e89b4.jpg", "http://f.hiphotos.baidu.com/image/pic/item/9c16fdfaaf51f3de719b4b4291eef01f3a2979ef.jpg"},
            {"http://pic2015.5442.com/2016/0513/25/2.jpg!720.jpg",
                    "http://pic2015.5442.com/2016/0513/25/4.jpg!720.jpg",
                    "http://pic2015.5442.com/2016/0513/25/6.jpg!720.jpg",
                    "http://pic2015.5442.com/2016/0513/25/14.jpg!720.jpg",
                    "http://pic2015.5442.com/2016/0513/24/2.jpg!720.jpg",
                    "http://pic2015.5442.com/2016/0513/24/1.jpg!720.jpg",
                    "http://pic2015.5442.com/2016/0513/24/6.jpg!720.jpg",
                    "http://pic2015.5442.com/2016/0513/24/10.jpg!720.jpg",
                    "http://pic2015.5442.com/2016/0513/24/12.jpg!720.jpg",
                    "http://pic2015.5442.com/2016/0512/25/7.jpg!720.jpg",
                    "http://pic2015.5442.com/2016/0512/25/8.jpg!720.jpg",
                    "http://pic2015.5442.com/2016/0512/25/10.jpg!720.jpg",
                    "http://pic2015.5442.com/2016/0512/25/9.jpg!720.jpg",
                    "http://pic2015.5442.com/2016/0512/25/14.jpg!720.jpg",
                    "http://pic2015.5442.com/2016/0512/25/17.jpg!720.jpg",
                    "http://pic2015.5442.com/2016/0512/25/18.jpg!720.jpg",
                    "http://pic2015.5442.com/2016/0512/25/22.jpg!720.jpg",
                    "http://pic2015.5442.com/2016/0512/25/23.jpg!720.jpg",
                    "http://pic2015.5442.com/2016/0512/25/30.jpg!720.jpg",
                    "http://pic2015.5442.com/2016/0513/23/6.jpg!720.jpg"
            }
    };

    /**
     * Four rows with lengths 4, 4, 1 and 3. The last URL of row 0 is also the first URL of row 1,
     * so walking all rows in order yields that string twice in a row.
     */
    public static String[][] imgsss5 = new String[][]{
            {"http://pic2015.5442.com/2016/0512/25/9.jpg!720.jpg",
                    "http://pic2015.5442.com/2016/0512/25/14.jpg!720.jpg",
                    "http://pic2015.5442.com/2016/0512/25/17.jpg!720.jpg",
                    "http://pic2015.5442.com/2016/0512/25/18.jpg!720.jpg"
            },

            {"http://pic2015.5442.com/2016/0512/25/18.jpg!720.jpg",
                    "http://pic2015.5442.com/2016/0512/25/22.jpg!720.jpg",
                    "http://pic2015.5442.com/2016/0512/25/23.jpg!720.jpg",
                    "http://pic2015.5442.com/2016/0512/25/30.jpg!720.jpg"
            },

            {"http://www.coolxap.com/NoLogInDataInfo/attachment/forum/201507/06/204538ca7fa2qqaba2f7av.jpg"},


            {"http://b.hiphotos.baidu.com/image/pic/item/b219ebc4b74543a9a31717f71b178a82b90114f8.jpg",
                    "http://f.hiphotos.baidu.com/image/pic/item/4bed2e738bd4b31cd2db198082d6277f9e2ff822.jpg",
                    "http://a.hiphotos.baidu.com/image/pic/item/f9dcd100baa1cd117a72ff1bbc12c8fcc2ce2dc0.jpg"}
    };


    /**
     * Flat list of 58 URLs, indices 0 to 57, the longest array in the class. Some entries repeat:
     * index 7 and index 10 hold the same string. Many entries also appear in the arrays above. A
     * random pick should use imgs.length rather than a hard-coded bound, since the final trailing
     * comma and blank line add no elements.
     */
    public static String[] imgs = new String[]{
            "http://i.ce.cn/ent/news/201508/28/W020150828289316000460.jpg",
            "http://d.hiphotos.baidu.com/image/pic/item/562c11dfa9ec8a13f075f10cf303918fa1ecc0eb.jpg",
            "http://h.hiphotos.baidu.com/image/pic/item/43a7d933c895d143b233160576f082025aaf074a.jpg",
            "http://a.hiphotos.baidu.com/image/pic/item/43a7d933c895d1438d0b16fc77f082025baf07eb.jpg",
            "http://pic31.nipic.com/20130717/4102599_135846623000_2.jpg",
            "http://e.hiphotos.baidu.com/image/pic/item/7aec54e736d12f2ed548898e4bc2d5628435688a.jpg",
            "http://d.hiphotos.baidu.com/image/pic/item/42a98226cffc1e176110abdf4e90f603728de9b5.jpg",
            "http://d.hiphotos.baidu.com/image/pic/item/e850352ac65c103818d1e92cb6119313b17e89b4.jpg",
            "http://f.hiphotos.baidu.com/image/pic/item/9c16fdfaaf51f3de719b4b4291eef01f3a2979ef.jpg",
            "http://img15.3lian.com/2015/a1/27/d/36.jpg",
            "http://d.hiphotos.baidu.com/image/pic/item/e850352ac65c103818d1e92cb6119313b17e89b4.jpg",
            "http://www.coolxap.com/NoLogInDataInfo/attachment/forum/201507/06/204538ca7fa2qqaba2f7av.jpg",
            "http://img.pconline.com.cn/images/upload/upc/tx/ladyproduct/1411/17/c0/40998420_1416201803830.jpg",
            "http://thumb.115.com/thumb/F/84/E5/F84E59075E8B3FE13F0068C4B04A56E075D9C4F5_480_480?s=zIKBuwUVZdYvwFRLCybTQw&t=1467302400&sync=1",
            "http://img0.imgtn.bdimg.com/it/u=1186771954,2035320746&fm=21&gp=0.jpg",
            "http://img4.imgtn.bdimg.com/it/u=1452315512,941843264&fm=21&gp=0.jpg",
            "http://h.hiphotos.baidu.com/image/pic/item/9c16fdfaaf51f3de2ba6615f91eef01f3a2979f1.jpg",
            "http://c.hiphotos.baidu.com/image/pic/item/29381f30e924b899830da1036b061d950a7bf6dc.jpg",
            "http://d.hiphotos.baidu.com/image/pic/item/279759ee3d6d55fbf1f7ae1d68224f4a20a4dddc.jpg",
            "http://e.hiphotos.baidu.com/image/pic/item/4d086e061d950a7b4670a3ff0fd162d9f2d3c940.jpg",
            "http://b.hiphotos.baidu.com/image/pic/item/b219ebc4b74543a9a31717f71b178a82b90114f8.jpg",
            "http://f.hiphotos.baidu.com/image/pic/item/4bed2e738bd4b31cd2db198082d6277f9e2ff822.jpg",
            "http://a.hiphotos.baidu.com/image/pic/item/f9dcd100baa1cd117a72ff1bbc12c8fcc2ce2dc0.jpg",
            "http://f.hiphotos.baidu.com/image/pic/item/6159252dd42a2834a187ba305eb5c9ea15cebfec.jpg",
            "http://g.hiphotos.baidu.com/image/pic/item/9825bc315c6034a880eb34bace13495409237684.jpg",
            "http://c.hiphotos.baidu.com/image/pic/item/9213b07eca806538a6cc282892dda144ad3482e3.jpg",
            "http://a.hiphotos.baidu.com/image/pic/item/03087bf40ad162d99a29ef2714dfa9ec8b13cdc2.jpg",
            "http://pic2015.5442.com/2016/0513/25/1.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0513/25/2.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0513/25/4.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0513/25/6.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0513/25/14.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0513/24/2.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0513/24/1.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0513/24/6.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0513/24/10.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0513/24/12.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0512/25/7.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0512/25/8.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0512/25/10.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0512/25/9.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0512/25/14.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0512/25/17.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0512/25/18.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0512/25/22.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0512/25/23.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0512/25/30.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0513/23/6.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0513/23/8.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0513/23/10.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0513/23/12.jpg!720.jpg",
            "http://pic2015.5442.com/2016/0513/23/14.jpg!720.jpg",
            "http://mg.soupingguo.com/bizhi/big/10/376/563/10376563.jpg",
            "http://mg.soupingguo.com/bizhi/big/10/376/520/10376520.jpg",
            "http://pic2015.5442.com/2016/0512/15/1.jpg!720.jpg",
            "http://pic2.ooopic.com/11/79/98/31bOOOPICb1_1024.jpg",
            "http://pic2015.5442.com/2016/0513/5/1.jpg!720.jpg",
            "http://pic.ffpic.com/files/2014/0517/0516jsqcgqiphonebz7.jpg",

    };


}
