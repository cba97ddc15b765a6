package cn.ralneza.android.base.sw;

public final class R {
    private R() {
    }

    public static final class dimen {

        public static final int base_land_dp_0 = 0x7f070053;

        public static final int base_land_dp_1 = 0x7f070054;

        public static final int base_land_dp_10 = 0x7f070055;

        public static final int base_land_dp_100 = 0x7f070056;

        public static final int base_land_dp_101 = 0x7f070057;

        public static final int base_land_dp_102 = 0x7f070058;

        public static final int base_land_dp_103 = 0x7f070059;

        public static final int base_land_dp_104 = 0x7f07005a;

        public static final int base_land_dp_105 = 0x7f07005b;

        public static final int base_land_dp_106 = 0x7f07005c;

        public static final int base_land_dp_107 = 0x7f07005d;

        public static final int base_land_dp_108 = 0x7f07005e;

        public static final int base_land_dp_109 = 0x7f07005f;

        public static final int base_land_dp_11 = 0x7f070060;

        public static final int base_land_dp_110 = 0x7f070061;

        public static final int base_land_dp_111 = 0x7f070062;

        public static final int base_land_dp_112 = 0x7f070063;

        public static final int base_land_dp_113 = 0x7f070064;

        public static final int base_land_dp_114 = 0x7f070065;

        public static final int base_land_dp_115 = 0x7f070066;

        public static final int base_land_dp_116 = 0x7f070067;

        public static final int base_land_dp_117 = 0x7f070068;

        public static final int base_land_dp_118 = 0x7f070069;

        public static final int base_land_dp_119 = 0x7f07006a;

        public static final int base_land_dp_12 = 0x7f07006b;

        public static final int base_land_dp_120 = 0x7f07006c;

        public static final int base_land_dp_121 = 0x7f07006d;

        public static final int base_land_dp_122 = 0x7f07006e;

        public static final int base_land_dp_123 = 0x7f07006f;

        public static final int base_land_dp_124 = 0x7f070070;

        public static final int base_land_dp_125 = 0x7f070071;

        public static final int base_land_dp_126 = 0x7f070072;

        public static final int base_land_dp_127 = 0x7f070073;

        public static final int base_land_dp_128 = 0x7f070074;

        public static final int base_land_dp_129 = 0x7f070075;

        public static final int base_land_dp_13 = 0x7f070076;

        public static final int base_land_dp_130 = 0x7f070077;

        public static final int base_land_dp_131 = 0x7f070078;

        public static final int base_land_dp_132 = 0x7f070079;

        public static final int base_land_dp_133 = 0x7f07007a;

        public static final int base_land_dp_134 = 0x7f07007b;

        public static final int base_land_dp_135 = 0x7f07007c;

        public static final int base_land_dp_136 = 0x7f07007d;

        public static final int base_land_dp_137 = 0x7f07007e;

        public static final int base_land_dp_138 = 0x7f07007f;

        public static final int base_land_dp_139 = 0x7f070080;

        public static final int base_land_dp_14 = 0x7f070081;

        public static final int base_land_dp_140 = 0x7f070082;

        public static final int base_land_dp_141 = 0x7f070083;

        public static final int base_land_dp_142 = 0x7f070084;

        public static final int base_land_dp_143 = 0x7f070085;

        public static final int base_land_dp_144 = 0x7f070086;

        public static final int base_land_dp_145 = 0x7f070087;

        public static final int base_land_dp_146 = 0x7f070088;

        public static final int base_land_dp_147 = 0x7f070089;

        public static final int base_land_dp_148 = 0x7f07008a;

        public static final int base_land_dp_149 = 0x7f07008b;

        public static final int base_land_dp_15 = 0x7f07008c;

        public static final int base_land_dp_150 = 0x7f07008d;

        public static final int base_land_dp_151 = 0x7f07008e;

        public static final int base_land_dp_152 = 0x7f07008f;

        public static final int base_land_dp_153 = 0x7f070090;

        public static final int base_land_dp_154 = 0x7f070091;

        public static final int base_land_dp_155 = 0x7f070092;

        public static final int base_land_dp_156 = 0x7f070093;

        public static final int base_land_dp_157 = 0x7f070094;

        public static final int base_land_dp_158 = 0x7f070095;

        public static final int base_land_dp_159 = 0x7f070096;

        public static final int base_land_dp_16 = 0x7f070097;

        public static final int base_land_dp_160 = 0x7f070098;

        public static final int base_land_dp_161 = 0x7f070099;

        public static final int base_land_dp_162 = 0x7f07009a;

        public static final int base_land_dp_163 = 0x7f07009b;

        public static final int base_land_dp_164 = 0x7f07009c;

        public static final int base_land_dp_165 = 0x7f07009d;

        public static final int base_land_dp_166 = 0x7f07009e;

        public static final int base_land_dp_167 = 0x7f07009f;

        public static final int base_land_dp_168 = 0x7f0700a0;

        public static final int base_land_dp_169 = 0x7f0700a1;

        public static final int base_land_dp_17 = 0x7f0700a2;

        public static final int base_land_dp_170 = 0x7f0700a3;

        public static final int base_land_dp_171 = 0x7f0700a4;

        public static final int base_land_dp_172 = 0x7f0700a5;

        public static final int base_land_dp_173 = 0x7f0700a6;

        public static final int base_land_dp_174 = 0x7f0700a7;

        public static final int base_land_dp_175 = 0x7f0700a8;

        public static final int base_land_dp_176 = 0x7f0700a9;

        public static final int base_land_dp_177 = 0x7f0700aa;

        public static final int base_land_dp_178 = 0x7f0700ab;

        public static final int base_land_dp_179 = 0x7f0700ac;

        public static final int base_land_dp_18 = 0x7f0700ad;

        public static final int base_land_dp_180 = 0x7f0700ae;

        public static final int base_land_dp_181 = 0x7f0700af;

        public static final int base_land_dp_182 = 0x7f0700b0;

        public static final int base_land_dp_183 = 0x7f0700b1;

        public static final int base_land_dp_184 = 0x7f0700b2;

        public static final int base_land_dp_185 = 0x7f0700b3;

        public static final int base_land_dp_186 = 0x7f0700b4;

        public static final int base_land_dp_187 = 0x7f0700b5;

        public static final int base_land_dp_188 = 0x7f0700b6;

        public static final int base_land_dp_189 = 0x7f0700b7;

        public static final int base_land_dp_19 = 0x7f0700b8;

        public static final int base_land_dp_190 = 0x7f0700b9;

        public static final int base_land_dp_191 = 0x7f0700ba;

        public static final int base_land_dp_192 = 0x7f0700bb;

        public static final int base_land_dp_193 = 0x7f0700bc;

        public static final int base_land_dp_194 = 0x7f0700bd;

        public static final int base_land_dp_195 = 0x7f0700be;

        public static final int base_land_dp_196 = 0x7f0700bf;

        public static final int base_land_dp_197 = 0x7f0700c0;

        public static final int base_land_dp_198 = 0x7f0700c1;

        public static final int base_land_dp_199 = 0x7f0700c2;

        public static final int base_land_dp_2 = 0x7f0700c3;

        public static final int base_land_dp_20 = 0x7f0700c4;

        public static final int base_land_dp_200 = 0x7f0700c5;

        public static final int base_land_dp_201 = 0x7f0700c6;

        public static final int base_land_dp_202 = 0x7f0700c7;

        public static final int base_land_dp_203 = 0x7f0700c8;

        public static final int base_land_dp_204 = 0x7f0700c9;

        public static final int base_land_dp_205 = 0x7f0700ca;

        public static final int base_land_dp_206 = 0x7f0700cb;

        public static final int base_land_dp_207 = 0x7f0700cc;

        public static final int base_land_dp_208 = 0x7f0700cd;

        public static final int base_land_dp_209 = 0x7f0700ce;

        public static final int base_land_dp_21 = 0x7f0700cf;

        public static final int base_land_dp_210 = 0x7f0700d0;

        public static final int base_land_dp_211 = 0x7f0700d1;

        public static final int base_land_dp_212 = 0x7f0700d2;

        public static final int base_land_dp_213 = 0x7f0700d3;

        public static final int base_land_dp_214 = 0x7f0700d4;

        public static final int base_land_dp_215 = 0x7f0700d5;

        public static final int base_land_dp_216 = 0x7f0700d6;

        public static final int base_land_dp_217 = 0x7f0700d7;

        public static final int base_land_dp_218 = 0x7f0700d8;

        public static final int base_land_dp_219 = 0x7f0700d9;

        public static final int base_land_dp_22 = 0x7f0700da;

        public static final int base_land_dp_220 = 0x7f0700db;

        public static final int base_land_dp_221 = 0x7f0700dc;

        public static final int base_land_dp_222 = 0x7f0700dd;

        public static final int base_land_dp_223 = 0x7f0700de;

        public static final int base_land_dp_224 = 0x7f0700df;

        public static final int base_land_dp_225 = 0x7f0700e0;

        public static final int base_land_dp_226 = 0x7f0700e1;

        public static final int base_land_dp_227 = 0x7f0700e2;

        public static final int base_land_dp_228 = 0x7f0700e3;

        public static final int base_land_dp_229 = 0x7f0700e4;

        public static final int base_land_dp_23 = 0x7f0700e5;

        public static final int base_land_dp_230 = 0x7f0700e6;

        public static final int base_land_dp_231 = 0x7f0700e7;

        public static final int base_land_dp_232 = 0x7f0700e8;

        public static final int base_land_dp_233 = 0x7f0700e9;

        public static final int base_land_dp_234 = 0x7f0700ea;

        public static final int base_land_dp_235 = 0x7f0700eb;

        public static final int base_land_dp_236 = 0x7f0700ec;

        public static final int base_land_dp_237 = 0x7f0700ed;

        public static final int base_land_dp_238 = 0x7f0700ee;

        public static final int base_land_dp_239 = 0x7f0700ef;

        public static final int base_land_dp_24 = 0x7f0700f0;

        public static final int base_land_dp_240 = 0x7f0700f1;

        public static final int base_land_dp_241 = 0x7f0700f2;

        public static final int base_land_dp_242 = 0x7f0700f3;

        public static final int base_land_dp_243 = 0x7f0700f4;

        public static final int base_land_dp_244 = 0x7f0700f5;

        public static final int base_land_dp_245 = 0x7f0700f6;

        public static final int base_land_dp_246 = 0x7f0700f7;

        public static final int base_land_dp_247 = 0x7f0700f8;

        public static final int base_land_dp_248 = 0x7f0700f9;

        public static final int base_land_dp_249 = 0x7f0700fa;

        public static final int base_land_dp_25 = 0x7f0700fb;

        public static final int base_land_dp_250 = 0x7f0700fc;

        public static final int base_land_dp_251 = 0x7f0700fd;

        public static final int base_land_dp_252 = 0x7f0700fe;

        public static final int base_land_dp_253 = 0x7f0700ff;

        public static final int base_land_dp_254 = 0x7f070100;

        public static final int base_land_dp_255 = 0x7f070101;

        public static final int base_land_dp_256 = 0x7f070102;

        public static final int base_land_dp_257 = 0x7f070103;

        public static final int base_land_dp_258 = 0x7f070104;

        public static final int base_land_dp_259 = 0x7f070105;

        public static final int base_land_dp_26 = 0x7f070106;

        public static final int base_land_dp_260 = 0x7f070107;

        public static final int base_land_dp_261 = 0x7f070108;

        public static final int base_land_dp_262 = 0x7f070109;

        public static final int base_land_dp_263 = 0x7f07010a;

        public static final int base_land_dp_264 = 0x7f07010b;

        public static final int base_land_dp_265 = 0x7f07010c;

        public static final int base_land_dp_266 = 0x7f07010d;

        public static final int base_land_dp_267 = 0x7f07010e;

        public static final int base_land_dp_268 = 0x7f07010f;

        public static final int base_land_dp_269 = 0x7f070110;

        public static final int base_land_dp_27 = 0x7f070111;

        public static final int base_land_dp_270 = 0x7f070112;

        public static final int base_land_dp_271 = 0x7f070113;

        public static final int base_land_dp_272 = 0x7f070114;

        public static final int base_land_dp_273 = 0x7f070115;

        public static final int base_land_dp_274 = 0x7f070116;

        public static final int base_land_dp_275 = 0x7f070117;

        public static final int base_land_dp_276 = 0x7f070118;

        public static final int base_land_dp_277 = 0x7f070119;

        public static final int base_land_dp_278 = 0x7f07011a;

        public static final int base_land_dp_279 = 0x7f07011b;

        public static final int base_land_dp_28 = 0x7f07011c;

        public static final int base_land_dp_280 = 0x7f07011d;

        public static final int base_land_dp_281 = 0x7f07011e;

        public static final int base_land_dp_282 = 0x7f07011f;

        public static final int base_land_dp_283 = 0x7f070120;

        public static final int base_land_dp_284 = 0x7f070121;

        public static final int base_land_dp_285 = 0x7f070122;

        public static final int base_land_dp_286 = 0x7f070123;

        public static final int base_land_dp_287 = 0x7f070124;

        public static final int base_land_dp_288 = 0x7f070125;

        public static final int base_land_dp_289 = 0x7f070126;

        public static final int base_land_dp_29 = 0x7f070127;

        public static final int base_land_dp_290 = 0x7f070128;

        public static final int base_land_dp_291 = 0x7f070129;

        public static final int base_land_dp_292 = 0x7f07012a;

        public static final int base_land_dp_293 = 0x7f07012b;

        public static final int base_land_dp_294 = 0x7f07012c;

        public static final int base_land_dp_295 = 0x7f07012d;

        public static final int base_land_dp_296 = 0x7f07012e;

        public static final int base_land_dp_297 = 0x7f07012f;

        public static final int base_land_dp_298 = 0x7f070130;

        public static final int base_land_dp_299 = 0x7f070131;

        public static final int base_land_dp_3 = 0x7f070132;

        public static final int base_land_dp_30 = 0x7f070133;

        public static final int base_land_dp_300 = 0x7f070134;

        public static final int base_land_dp_301 = 0x7f070135;

        public static final int base_land_dp_302 = 0x7f070136;

        public static final int base_land_dp_303 = 0x7f070137;

        public static final int base_land_dp_304 = 0x7f070138;

        public static final int base_land_dp_305 = 0x7f070139;

        public static final int base_land_dp_306 = 0x7f07013a;

        public static final int base_land_dp_307 = 0x7f07013b;

        public static final int base_land_dp_308 = 0x7f07013c;

        public static final int base_land_dp_309 = 0x7f07013d;

        public static final int base_land_dp_31 = 0x7f07013e;

        public static final int base_land_dp_310 = 0x7f07013f;

        public static final int base_land_dp_311 = 0x7f070140;

        public static final int base_land_dp_312 = 0x7f070141;

        public static final int base_land_dp_313 = 0x7f070142;

        public static final int base_land_dp_314 = 0x7f070143;

        public static final int base_land_dp_315 = 0x7f070144;

        public static final int base_land_dp_316 = 0x7f070145;

        public static final int base_land_dp_317 = 0x7f070146;

        public static final int base_land_dp_318 = 0x7f070147;

        public static final int base_land_dp_319 = 0x7f070148;

        public static final int base_land_dp_32 = 0x7f070149;

        public static final int base_land_dp_320 = 0x7f07014a;

        public static final int base_land_dp_321 = 0x7f07014b;

        public static final int base_land_dp_322 = 0x7f07014c;

        public static final int base_land_dp_323 = 0x7f07014d;

        public static final int base_land_dp_324 = 0x7f07014e;

        public static final int base_land_dp_325 = 0x7f07014f;

        public static final int base_land_dp_326 = 0x7f070150;

        public static final int base_land_dp_327 = 0x7f070151;

        public static final int base_land_dp_328 = 0x7f070152;

        public static final int base_land_dp_329 = 0x7f070153;

        public static final int base_land_dp_33 = 0x7f070154;

        public static final int base_land_dp_330 = 0x7f070155;

        public static final int base_land_dp_331 = 0x7f070156;

        public static final int base_land_dp_332 = 0x7f070157;

        public static final int base_land_dp_333 = 0x7f070158;

        public static final int base_land_dp_334 = 0x7f070159;

        public static final int base_land_dp_335 = 0x7f07015a;

        public static final int base_land_dp_336 = 0x7f07015b;

        public static final int base_land_dp_337 = 0x7f07015c;

        public static final int base_land_dp_338 = 0x7f07015d;

        public static final int base_land_dp_339 = 0x7f07015e;

        public static final int base_land_dp_34 = 0x7f07015f;

        public static final int base_land_dp_340 = 0x7f070160;

        public static final int base_land_dp_341 = 0x7f070161;

        public static final int base_land_dp_342 = 0x7f070162;

        public static final int base_land_dp_343 = 0x7f070163;

        public static final int base_land_dp_344 = 0x7f070164;

        public static final int base_land_dp_345 = 0x7f070165;

        public static final int base_land_dp_346 = 0x7f070166;

        public static final int base_land_dp_347 = 0x7f070167;

        public static final int base_land_dp_348 = 0x7f070168;

        public static final int base_land_dp_349 = 0x7f070169;

        public static final int base_land_dp_35 = 0x7f07016a;

        public static final int base_land_dp_350 = 0x7f07016b;

        public static final int base_land_dp_351 = 0x7f07016c;

        public static final int base_land_dp_352 = 0x7f07016d;

        public static final int base_land_dp_353 = 0x7f07016e;

        public static final int base_land_dp_354 = 0x7f07016f;

        public static final int base_land_dp_355 = 0x7f070170;

        public static final int base_land_dp_356 = 0x7f070171;

        public static final int base_land_dp_357 = 0x7f070172;

        public static final int base_land_dp_358 = 0x7f070173;

        public static final int base_land_dp_359 = 0x7f070174;

        public static final int base_land_dp_36 = 0x7f070175;

        public static final int base_land_dp_360 = 0x7f070176;

        public static final int base_land_dp_361 = 0x7f070177;

        public static final int base_land_dp_362 = 0x7f070178;

        public static final int base_land_dp_363 = 0x7f070179;

        public static final int base_land_dp_364 = 0x7f07017a;

        public static final int base_land_dp_365 = 0x7f07017b;

        public static final int base_land_dp_366 = 0x7f07017c;

        public static final int base_land_dp_367 = 0x7f07017d;

        public static final int base_land_dp_368 = 0x7f07017e;

        public static final int base_land_dp_369 = 0x7f07017f;

        public static final int base_land_dp_37 = 0x7f070180;

        public static final int base_land_dp_370 = 0x7f070181;

        public static final int base_land_dp_371 = 0x7f070182;

        public static final int base_land_dp_372 = 0x7f070183;

        public static final int base_land_dp_373 = 0x7f070184;

        public static final int base_land_dp_374 = 0x7f070185;

        public static final int base_land_dp_375 = 0x7f070186;

        public static final int base_land_dp_376 = 0x7f070187;

        public static final int base_land_dp_377 = 0x7f070188;

        public static final int base_land_dp_378 = 0x7f070189;

        public static final int base_land_dp_379 = 0x7f07018a;

        public static final int base_land_dp_38 = 0x7f07018b;

        public static final int base_land_dp_380 = 0x7f07018c;

        public static final int base_land_dp_381 = 0x7f07018d;

        public static final int base_land_dp_382 = 0x7f07018e;

        public static final int base_land_dp_383 = 0x7f07018f;

        public static final int base_land_dp_384 = 0x7f070190;

        public static final int base_land_dp_385 = 0x7f070191;

        public static final int base_land_dp_386 = 0x7f070192;

        public static final int base_land_dp_387 = 0x7f070193;

        public static final int base_land_dp_388 = 0x7f070194;

        public static final int base_land_dp_389 = 0x7f070195;

        public static final int base_land_dp_39 = 0x7f070196;

        public static final int base_land_dp_390 = 0x7f070197;

        public static final int base_land_dp_391 = 0x7f070198;

        public static final int base_land_dp_392 = 0x7f070199;

        public static final int base_land_dp_393 = 0x7f07019a;

        public static final int base_land_dp_394 = 0x7f07019b;

        public static final int base_land_dp_395 = 0x7f07019c;

        public static final int base_land_dp_396 = 0x7f07019d;

        public static final int base_land_dp_397 = 0x7f07019e;

        public static final int base_land_dp_398 = 0x7f07019f;

        public static final int base_land_dp_399 = 0x7f0701a0;

        public static final int base_land_dp_4 = 0x7f0701a1;

        public static final int base_land_dp_40 = 0x7f0701a2;

        public static final int base_land_dp_400 = 0x7f0701a3;

        public static final int base_land_dp_401 = 0x7f0701a4;

        public static final int base_land_dp_402 = 0x7f0701a5;

        public static final int base_land_dp_403 = 0x7f0701a6;

        public static final int base_land_dp_404 = 0x7f0701a7;

        public static final int base_land_dp_405 = 0x7f0701a8;

        public static final int base_land_dp_406 = 0x7f0701a9;

        public static final int base_land_dp_407 = 0x7f0701aa;

        public static final int base_land_dp_408 = 0x7f0701ab;

        public static final int base_land_dp_409 = 0x7f0701ac;

        public static final int base_land_dp_41 = 0x7f0701ad;

        public static final int base_land_dp_410 = 0x7f0701ae;

        public static final int base_land_dp_411 = 0x7f0701af;

        public static final int base_land_dp_412 = 0x7f0701b0;

        public static final int base_land_dp_413 = 0x7f0701b1;

        public static final int base_land_dp_414 = 0x7f0701b2;

        public static final int base_land_dp_415 = 0x7f0701b3;

        public static final int base_land_dp_416 = 0x7f0701b4;

        public static final int base_land_dp_417 = 0x7f0701b5;

        public static final int base_land_dp_418 = 0x7f0701b6;

        public static final int base_land_dp_419 = 0x7f0701b7;

        public static final int base_land_dp_42 = 0x7f0701b8;

        public static final int base_land_dp_420 = 0x7f0701b9;

        public static final int base_land_dp_421 = 0x7f0701ba;

        public static final int base_land_dp_422 = 0x7f0701bb;

        public static final int base_land_dp_423 = 0x7f0701bc;

        public static final int base_land_dp_424 = 0x7f0701bd;

        public static final int base_land_dp_425 = 0x7f0701be;

        public static final int base_land_dp_426 = 0x7f0701bf;

        public static final int base_land_dp_427 = 0x7f0701c0;

        public static final int base_land_dp_428 = 0x7f0701c1;

        public static final int base_land_dp_429 = 0x7f0701c2;

        public static final int base_land_dp_43 = 0x7f0701c3;

        public static final int base_land_dp_430 = 0x7f0701c4;

        public static final int base_land_dp_431 = 0x7f0701c5;

        public static final int base_land_dp_432 = 0x7f0701c6;

        public static final int base_land_dp_433 = 0x7f0701c7;

        public static final int base_land_dp_434 = 0x7f0701c8;

        public static final int base_land_dp_435 = 0x7f0701c9;

        public static final int base_land_dp_436 = 0x7f0701ca;

        public static final int base_land_dp_437 = 0x7f0701cb;

        public static final int base_land_dp_438 = 0x7f0701cc;

        public static final int base_land_dp_439 = 0x7f0701cd;

        public static final int base_land_dp_44 = 0x7f0701ce;

        public static final int base_land_dp_440 = 0x7f0701cf;

        public static final int base_land_dp_441 = 0x7f0701d0;

        public static final int base_land_dp_442 = 0x7f0701d1;

        public static final int base_land_dp_443 = 0x7f0701d2;

        public static final int base_land_dp_444 = 0x7f0701d3;

        public static final int base_land_dp_445 = 0x7f0701d4;

        public static final int base_land_dp_446 = 0x7f0701d5;

        public static final int base_land_dp_447 = 0x7f0701d6;

        public static final int base_land_dp_448 = 0x7f0701d7;

        public static final int base_land_dp_449 = 0x7f0701d8;

        public static final int base_land_dp_45 = 0x7f0701d9;

        public static final int base_land_dp_450 = 0x7f0701da;

        public static final int base_land_dp_451 = 0x7f0701db;

        public static final int base_land_dp_452 = 0x7f0701dc;

        public static final int base_land_dp_453 = 0x7f0701dd;

        public static final int base_land_dp_454 = 0x7f0701de;

        public static final int base_land_dp_455 = 0x7f0701df;

        public static final int base_land_dp_456 = 0x7f0701e0;

        public static final int base_land_dp_457 = 0x7f0701e1;

        public static final int base_land_dp_458 = 0x7f0701e2;

        public static final int base_land_dp_459 = 0x7f0701e3;

        public static final int base_land_dp_46 = 0x7f0701e4;

        public static final int base_land_dp_460 = 0x7f0701e5;

        public static final int base_land_dp_461 = 0x7f0701e6;

        public static final int base_land_dp_462 = 0x7f0701e7;

        public static final int base_land_dp_463 = 0x7f0701e8;

        public static final int base_land_dp_464 = 0x7f0701e9;

        public static final int base_land_dp_465 = 0x7f0701ea;

        public static final int base_land_dp_466 = 0x7f0701eb;

        public static final int base_land_dp_467 = 0x7f0701ec;

        public static final int base_land_dp_468 = 0x7f0701ed;

        public static final int base_land_dp_469 = 0x7f0701ee;

        public static final int base_land_dp_47 = 0x7f0701ef;

        public static final int base_land_dp_470 = 0x7f0701f0;

        public static final int base_land_dp_471 = 0x7f0701f1;

        public static final int base_land_dp_472 = 0x7f0701f2;

        public static final int base_land_dp_473 = 0x7f0701f3;

        public static final int base_land_dp_474 = 0x7f0701f4;

        public static final int base_land_dp_475 = 0x7f0701f5;

        public static final int base_land_dp_476 = 0x7f0701f6;

        public static final int base_land_dp_477 = 0x7f0701f7;

        public static final int base_land_dp_478 = 0x7f0701f8;

        public static final int base_land_dp_479 = 0x7f0701f9;

        public static final int base_land_dp_48 = 0x7f0701fa;

        public static final int base_land_dp_480 = 0x7f0701fb;

        public static final int base_land_dp_481 = 0x7f0701fc;

        public static final int base_land_dp_482 = 0x7f0701fd;

        public static final int base_land_dp_483 = 0x7f0701fe;

        public static final int base_land_dp_484 = 0x7f0701ff;

        public static final int base_land_dp_485 = 0x7f070200;

        public static final int base_land_dp_486 = 0x7f070201;

        public static final int base_land_dp_487 = 0x7f070202;

        public static final int base_land_dp_488 = 0x7f070203;

        public static final int base_land_dp_489 = 0x7f070204;

        public static final int base_land_dp_49 = 0x7f070205;

        public static final int base_land_dp_490 = 0x7f070206;

        public static final int base_land_dp_491 = 0x7f070207;

        public static final int base_land_dp_492 = 0x7f070208;

        public static final int base_land_dp_493 = 0x7f070209;

        public static final int base_land_dp_494 = 0x7f07020a;

        public static final int base_land_dp_495 = 0x7f07020b;

        public static final int base_land_dp_496 = 0x7f07020c;

        public static final int base_land_dp_497 = 0x7f07020d;

        public static final int base_land_dp_498 = 0x7f07020e;

        public static final int base_land_dp_499 = 0x7f07020f;

        public static final int base_land_dp_5 = 0x7f070210;

        public static final int base_land_dp_50 = 0x7f070211;

        public static final int base_land_dp_500 = 0x7f070212;

        public static final int base_land_dp_501 = 0x7f070213;

        public static final int base_land_dp_502 = 0x7f070214;

        public static final int base_land_dp_503 = 0x7f070215;

        public static final int base_land_dp_504 = 0x7f070216;

        public static final int base_land_dp_505 = 0x7f070217;

        public static final int base_land_dp_506 = 0x7f070218;

        public static final int base_land_dp_507 = 0x7f070219;

        public static final int base_land_dp_508 = 0x7f07021a;

        public static final int base_land_dp_509 = 0x7f07021b;

        public static final int base_land_dp_51 = 0x7f07021c;

        public static final int base_land_dp_510 = 0x7f07021d;

        public static final int base_land_dp_511 = 0x7f07021e;

        public static final int base_land_dp_512 = 0x7f07021f;

        public static final int base_land_dp_513 = 0x7f070220;

        public static final int base_land_dp_514 = 0x7f070221;

        public static final int base_land_dp_515 = 0x7f070222;

        public static final int base_land_dp_516 = 0x7f070223;

        public static final int base_land_dp_517 = 0x7f070224;

        public static final int base_land_dp_518 = 0x7f070225;

        public static final int base_land_dp_519 = 0x7f070226;

        public static final int base_land_dp_52 = 0x7f070227;

        public static final int base_land_dp_520 = 0x7f070228;

        public static final int base_land_dp_521 = 0x7f070229;

        public static final int base_land_dp_522 = 0x7f07022a;

        public static final int base_land_dp_523 = 0x7f07022b;

        public static final int base_land_dp_524 = 0x7f07022c;

        public static final int base_land_dp_525 = 0x7f07022d;

        public static final int base_land_dp_526 = 0x7f07022e;

        public static final int base_land_dp_527 = 0x7f07022f;

        public static final int base_land_dp_528 = 0x7f070230;

        public static final int base_land_dp_529 = 0x7f070231;

        public static final int base_land_dp_53 = 0x7f070232;

        public static final int base_land_dp_530 = 0x7f070233;

        public static final int base_land_dp_531 = 0x7f070234;

        public static final int base_land_dp_532 = 0x7f070235;

        public static final int base_land_dp_533 = 0x7f070236;

        public static final int base_land_dp_534 = 0x7f070237;

        public static final int base_land_dp_535 = 0x7f070238;

        public static final int base_land_dp_536 = 0x7f070239;

        public static final int base_land_dp_537 = 0x7f07023a;

        public static final int base_land_dp_538 = 0x7f07023b;

        public static final int base_land_dp_539 = 0x7f07023c;

        public static final int base_land_dp_54 = 0x7f07023d;

        public static final int base_land_dp_540 = 0x7f07023e;

        public static final int base_land_dp_541 = 0x7f07023f;

        public static final int base_land_dp_542 = 0x7f070240;

        public static final int base_land_dp_543 = 0x7f070241;

        public static final int base_land_dp_544 = 0x7f070242;

        public static final int base_land_dp_545 = 0x7f070243;

        public static final int base_land_dp_546 = 0x7f070244;

        public static final int base_land_dp_547 = 0x7f070245;

        public static final int base_land_dp_548 = 0x7f070246;

        public static final int base_land_dp_549 = 0x7f070247;

        public static final int base_land_dp_55 = 0x7f070248;

        public static final int base_land_dp_550 = 0x7f070249;

        public static final int base_land_dp_551 = 0x7f07024a;

        public static final int base_land_dp_552 = 0x7f07024b;

        public static final int base_land_dp_553 = 0x7f07024c;

        public static final int base_land_dp_554 = 0x7f07024d;

        public static final int base_land_dp_555 = 0x7f07024e;

        public static final int base_land_dp_556 = 0x7f07024f;

        public static final int base_land_dp_557 = 0x7f070250;

        public static final int base_land_dp_558 = 0x7f070251;

        public static final int base_land_dp_559 = 0x7f070252;

        public static final int base_land_dp_56 = 0x7f070253;

        public static final int base_land_dp_560 = 0x7f070254;

        public static final int base_land_dp_561 = 0x7f070255;

        public static final int base_land_dp_562 = 0x7f070256;

        public static final int base_land_dp_563 = 0x7f070257;

        public static final int base_land_dp_564 = 0x7f070258;

        public static final int base_land_dp_565 = 0x7f070259;

        public static final int base_land_dp_566 = 0x7f07025a;

        public static final int base_land_dp_567 = 0x7f07025b;

        public static final int base_land_dp_568 = 0x7f07025c;

        public static final int base_land_dp_569 = 0x7f07025d;

        public static final int base_land_dp_57 = 0x7f07025e;

        public static final int base_land_dp_570 = 0x7f07025f;

        public static final int base_land_dp_571 = 0x7f070260;

        public static final int base_land_dp_572 = 0x7f070261;

        public static final int base_land_dp_573 = 0x7f070262;

        public static final int base_land_dp_574 = 0x7f070263;

        public static final int base_land_dp_575 = 0x7f070264;

        public static final int base_land_dp_576 = 0x7f070265;

        public static final int base_land_dp_577 = 0x7f070266;

        public static final int base_land_dp_578 = 0x7f070267;

        public static final int base_land_dp_579 = 0x7f070268;

        public static final int base_land_dp_58 = 0x7f070269;

        public static final int base_land_dp_580 = 0x7f07026a;

        public static final int base_land_dp_581 = 0x7f07026b;

        public static final int base_land_dp_582 = 0x7f07026c;

        public static final int base_land_dp_583 = 0x7f07026d;

        public static final int base_land_dp_584 = 0x7f07026e;

        public static final int base_land_dp_585 = 0x7f07026f;

        public static final int base_land_dp_586 = 0x7f070270;

        public static final int base_land_dp_587 = 0x7f070271;

        public static final int base_land_dp_588 = 0x7f070272;

        public static final int base_land_dp_589 = 0x7f070273;

        public static final int base_land_dp_59 = 0x7f070274;

        public static final int base_land_dp_590 = 0x7f070275;

        public static final int base_land_dp_591 = 0x7f070276;

        public static final int base_land_dp_592 = 0x7f070277;

        public static final int base_land_dp_593 = 0x7f070278;

        public static final int base_land_dp_594 = 0x7f070279;

        public static final int base_land_dp_595 = 0x7f07027a;

        public static final int base_land_dp_596 = 0x7f07027b;

        public static final int base_land_dp_597 = 0x7f07027c;

        public static final int base_land_dp_598 = 0x7f07027d;

        public static final int base_land_dp_599 = 0x7f07027e;

        public static final int base_land_dp_6 = 0x7f07027f;

        public static final int base_land_dp_60 = 0x7f070280;

        public static final int base_land_dp_600 = 0x7f070281;

        public static final int base_land_dp_601 = 0x7f070282;

        public static final int base_land_dp_602 = 0x7f070283;

        public static final int base_land_dp_603 = 0x7f070284;

        public static final int base_land_dp_604 = 0x7f070285;

        public static final int base_land_dp_605 = 0x7f070286;

        public static final int base_land_dp_606 = 0x7f070287;

        public static final int base_land_dp_607 = 0x7f070288;

        public static final int base_land_dp_608 = 0x7f070289;

        public static final int base_land_dp_609 = 0x7f07028a;

        public static final int base_land_dp_61 = 0x7f07028b;

        public static final int base_land_dp_610 = 0x7f07028c;

        public static final int base_land_dp_611 = 0x7f07028d;

        public static final int base_land_dp_612 = 0x7f07028e;

        public static final int base_land_dp_613 = 0x7f07028f;

        public static final int base_land_dp_614 = 0x7f070290;

        public static final int base_land_dp_615 = 0x7f070291;

        public static final int base_land_dp_616 = 0x7f070292;

        public static final int base_land_dp_617 = 0x7f070293;

        public static final int base_land_dp_618 = 0x7f070294;

        public static final int base_land_dp_619 = 0x7f070295;

        public static final int base_land_dp_62 = 0x7f070296;

        public static final int base_land_dp_620 = 0x7f070297;

        public static final int base_land_dp_621 = 0x7f070298;

        public static final int base_land_dp_622 = 0x7f070299;

        public static final int base_land_dp_623 = 0x7f07029a;

        public static final int base_land_dp_624 = 0x7f07029b;

        public static final int base_land_dp_625 = 0x7f07029c;

        public static final int base_land_dp_626 = 0x7f07029d;

        public static final int base_land_dp_627 = 0x7f07029e;

        public static final int base_land_dp_628 = 0x7f07029f;

        public static final int base_land_dp_629 = 0x7f0702a0;

        public static final int base_land_dp_63 = 0x7f0702a1;

        public static final int base_land_dp_630 = 0x7f0702a2;

        public static final int base_land_dp_631 = 0x7f0702a3;

        public static final int base_land_dp_632 = 0x7f0702a4;

        public static final int base_land_dp_633 = 0x7f0702a5;

        public static final int base_land_dp_634 = 0x7f0702a6;

        public static final int base_land_dp_635 = 0x7f0702a7;

        public static final int base_land_dp_636 = 0x7f0702a8;

        public static final int base_land_dp_637 = 0x7f0702a9;

        public static final int base_land_dp_638 = 0x7f0702aa;

        public static final int base_land_dp_639 = 0x7f0702ab;

        public static final int base_land_dp_64 = 0x7f0702ac;

        public static final int base_land_dp_640 = 0x7f0702ad;

        public static final int base_land_dp_641 = 0x7f0702ae;

        public static final int base_land_dp_642 = 0x7f0702af;

        public static final int base_land_dp_643 = 0x7f0702b0;

        public static final int base_land_dp_644 = 0x7f0702b1;

        public static final int base_land_dp_645 = 0x7f0702b2;

        public static final int base_land_dp_646 = 0x7f0702b3;

        public static final int base_land_dp_647 = 0x7f0702b4;

        public static final int base_land_dp_648 = 0x7f0702b5;

        public static final int base_land_dp_649 = 0x7f0702b6;

        public static final int base_land_dp_65 = 0x7f0702b7;

        public static final int base_land_dp_650 = 0x7f0702b8;

        public static final int base_land_dp_651 = 0x7f0702b9;

        public static final int base_land_dp_652 = 0x7f0702ba;

        public static final int base_land_dp_653 = 0x7f0702bb;

        public static final int base_land_dp_654 = 0x7f0702bc;

        public static final int base_land_dp_655 = 0x7f0702bd;

        public static final int base_land_dp_656 = 0x7f0702be;

        public static final int base_land_dp_657 = 0x7f0702bf;

        public static final int base_land_dp_658 = 0x7f0702c0;

        public static final int base_land_dp_659 = 0x7f0702c1;

        public static final int base_land_dp_66 = 0x7f0702c2;

        public static final int base_land_dp_660 = 0x7f0702c3;

        public static final int base_land_dp_661 = 0x7f0702c4;

        public static final int base_land_dp_662 = 0x7f0702c5;

        public static final int base_land_dp_663 = 0x7f0702c6;

        public static final int base_land_dp_664 = 0x7f0702c7;

        public static final int base_land_dp_665 = 0x7f0702c8;

        public static final int base_land_dp_666 = 0x7f0702c9;

        public static final int base_land_dp_667 = 0x7f0702ca;

        public static final int base_land_dp_668 = 0x7f0702cb;

        public static final int base_land_dp_669 = 0x7f0702cc;

        public static final int base_land_dp_67 = 0x7f0702cd;

        public static final int base_land_dp_670 = 0x7f0702ce;

        public static final int base_land_dp_671 = 0x7f0702cf;

        public static final int base_land_dp_672 = 0x7f0702d0;

        public static final int base_land_dp_673 = 0x7f0702d1;

        public static final int base_land_dp_674 = 0x7f0702d2;

        public static final int base_land_dp_675 = 0x7f0702d3;

        public static final int base_land_dp_676 = 0x7f0702d4;

        public static final int base_land_dp_677 = 0x7f0702d5;

        public static final int base_land_dp_678 = 0x7f0702d6;

        public static final int base_land_dp_679 = 0x7f0702d7;

        public static final int base_land_dp_68 = 0x7f0702d8;

        public static final int base_land_dp_680 = 0x7f0702d9;

        public static final int base_land_dp_681 = 0x7f0702da;

        public static final int base_land_dp_682 = 0x7f0702db;

        public static final int base_land_dp_683 = 0x7f0702dc;

        public static final int base_land_dp_684 = 0x7f0702dd;

        public static final int base_land_dp_685 = 0x7f0702de;

        public static final int base_land_dp_686 = 0x7f0702df;

        public static final int base_land_dp_687 = 0x7f0702e0;

        public static final int base_land_dp_688 = 0x7f0702e1;

        public static final int base_land_dp_689 = 0x7f0702e2;

        public static final int base_land_dp_69 = 0x7f0702e3;

        public static final int base_land_dp_690 = 0x7f0702e4;

        public static final int base_land_dp_691 = 0x7f0702e5;

        public static final int base_land_dp_692 = 0x7f0702e6;

        public static final int base_land_dp_693 = 0x7f0702e7;

        public static final int base_land_dp_694 = 0x7f0702e8;

        public static final int base_land_dp_695 = 0x7f0702e9;

        public static final int base_land_dp_696 = 0x7f0702ea;

        public static final int base_land_dp_697 = 0x7f0702eb;

        public static final int base_land_dp_698 = 0x7f0702ec;

        public static final int base_land_dp_699 = 0x7f0702ed;

        public static final int base_land_dp_7 = 0x7f0702ee;

        public static final int base_land_dp_70 = 0x7f0702ef;

        public static final int base_land_dp_700 = 0x7f0702f0;

        public static final int base_land_dp_701 = 0x7f0702f1;

        public static final int base_land_dp_702 = 0x7f0702f2;

        public static final int base_land_dp_703 = 0x7f0702f3;

        public static final int base_land_dp_704 = 0x7f0702f4;

        public static final int base_land_dp_705 = 0x7f0702f5;

        public static final int base_land_dp_706 = 0x7f0702f6;

        public static final int base_land_dp_707 = 0x7f0702f7;

        public static final int base_land_dp_708 = 0x7f0702f8;

        public static final int base_land_dp_709 = 0x7f0702f9;

        public static final int base_land_dp_71 = 0x7f0702fa;

        public static final int base_land_dp_710 = 0x7f0702fb;

        public static final int base_land_dp_711 = 0x7f0702fc;

        public static final int base_land_dp_712 = 0x7f0702fd;

        public static final int base_land_dp_713 = 0x7f0702fe;

        public static final int base_land_dp_714 = 0x7f0702ff;

        public static final int base_land_dp_715 = 0x7f070300;

        public static final int base_land_dp_716 = 0x7f070301;

        public static final int base_land_dp_717 = 0x7f070302;

        public static final int base_land_dp_718 = 0x7f070303;

        public static final int base_land_dp_719 = 0x7f070304;

        public static final int base_land_dp_72 = 0x7f070305;

        public static final int base_land_dp_720 = 0x7f070306;

        public static final int base_land_dp_721 = 0x7f070307;

        public static final int base_land_dp_722 = 0x7f070308;

        public static final int base_land_dp_723 = 0x7f070309;

        public static final int base_land_dp_724 = 0x7f07030a;

        public static final int base_land_dp_725 = 0x7f07030b;

        public static final int base_land_dp_726 = 0x7f07030c;

        public static final int base_land_dp_727 = 0x7f07030d;

        public static final int base_land_dp_728 = 0x7f07030e;

        public static final int base_land_dp_729 = 0x7f07030f;

        public static final int base_land_dp_73 = 0x7f070310;

        public static final int base_land_dp_730 = 0x7f070311;

        public static final int base_land_dp_731 = 0x7f070312;

        public static final int base_land_dp_732 = 0x7f070313;

        public static final int base_land_dp_733 = 0x7f070314;

        public static final int base_land_dp_734 = 0x7f070315;

        public static final int base_land_dp_735 = 0x7f070316;

        public static final int base_land_dp_736 = 0x7f070317;

        public static final int base_land_dp_737 = 0x7f070318;

        public static final int base_land_dp_738 = 0x7f070319;

        public static final int base_land_dp_739 = 0x7f07031a;

        public static final int base_land_dp_74 = 0x7f07031b;

        public static final int base_land_dp_740 = 0x7f07031c;

        public static final int base_land_dp_741 = 0x7f07031d;

        public static final int base_land_dp_742 = 0x7f07031e;

        public static final int base_land_dp_743 = 0x7f07031f;

        public static final int base_land_dp_744 = 0x7f070320;

        public static final int base_land_dp_745 = 0x7f070321;

        public static final int base_land_dp_746 = 0x7f070322;

        public static final int base_land_dp_747 = 0x7f070323;

        public static final int base_land_dp_748 = 0x7f070324;

        public static final int base_land_dp_749 = 0x7f070325;

        public static final int base_land_dp_75 = 0x7f070326;

        public static final int base_land_dp_750 = 0x7f070327;

        public static final int base_land_dp_751 = 0x7f070328;

        public static final int base_land_dp_752 = 0x7f070329;

        public static final int base_land_dp_753 = 0x7f07032a;

        public static final int base_land_dp_754 = 0x7f07032b;

        public static final int base_land_dp_755 = 0x7f07032c;

        public static final int base_land_dp_756 = 0x7f07032d;

        public static final int base_land_dp_757 = 0x7f07032e;

        public static final int base_land_dp_758 = 0x7f07032f;

        public static final int base_land_dp_759 = 0x7f070330;

        public static final int base_land_dp_76 = 0x7f070331;

        public static final int base_land_dp_760 = 0x7f070332;

        public static final int base_land_dp_761 = 0x7f070333;

        public static final int base_land_dp_762 = 0x7f070334;

        public static final int base_land_dp_763 = 0x7f070335;

        public static final int base_land_dp_764 = 0x7f070336;

        public static final int base_land_dp_765 = 0x7f070337;

        public static final int base_land_dp_766 = 0x7f070338;

        public static final int base_land_dp_767 = 0x7f070339;

        public static final int base_land_dp_768 = 0x7f07033a;

        public static final int base_land_dp_769 = 0x7f07033b;

        public static final int base_land_dp_77 = 0x7f07033c;

        public static final int base_land_dp_770 = 0x7f07033d;

        public static final int base_land_dp_771 = 0x7f07033e;

        public static final int base_land_dp_772 = 0x7f07033f;

        public static final int base_land_dp_773 = 0x7f070340;

        public static final int base_land_dp_774 = 0x7f070341;

        public static final int base_land_dp_775 = 0x7f070342;

        public static final int base_land_dp_776 = 0x7f070343;

        public static final int base_land_dp_777 = 0x7f070344;

        public static final int base_land_dp_778 = 0x7f070345;

        public static final int base_land_dp_779 = 0x7f070346;

        public static final int base_land_dp_78 = 0x7f070347;

        public static final int base_land_dp_780 = 0x7f070348;

        public static final int base_land_dp_781 = 0x7f070349;

        public static final int base_land_dp_782 = 0x7f07034a;

        public static final int base_land_dp_783 = 0x7f07034b;

        public static final int base_land_dp_784 = 0x7f07034c;

        public static final int base_land_dp_785 = 0x7f07034d;

        public static final int base_land_dp_786 = 0x7f07034e;

        public static final int base_land_dp_787 = 0x7f07034f;

        public static final int base_land_dp_788 = 0x7f070350;

        public static final int base_land_dp_789 = 0x7f070351;

        public static final int base_land_dp_79 = 0x7f070352;

        public static final int base_land_dp_790 = 0x7f070353;

        public static final int base_land_dp_791 = 0x7f070354;

        public static final int base_land_dp_792 = 0x7f070355;

        public static final int base_land_dp_793 = 0x7f070356;

        public static final int base_land_dp_794 = 0x7f070357;

        public static final int base_land_dp_795 = 0x7f070358;

        public static final int base_land_dp_796 = 0x7f070359;

        public static final int base_land_dp_797 = 0x7f07035a;

        public static final int base_land_dp_798 = 0x7f07035b;

        public static final int base_land_dp_799 = 0x7f07035c;

        public static final int base_land_dp_8 = 0x7f07035d;

        public static final int base_land_dp_80 = 0x7f07035e;

        public static final int base_land_dp_800 = 0x7f07035f;

        public static final int base_land_dp_801 = 0x7f070360;

        public static final int base_land_dp_802 = 0x7f070361;

        public static final int base_land_dp_803 = 0x7f070362;

        public static final int base_land_dp_804 = 0x7f070363;

        public static final int base_land_dp_805 = 0x7f070364;

        public static final int base_land_dp_806 = 0x7f070365;

        public static final int base_land_dp_807 = 0x7f070366;

        public static final int base_land_dp_808 = 0x7f070367;

        public static final int base_land_dp_809 = 0x7f070368;

        public static final int base_land_dp_81 = 0x7f070369;

        public static final int base_land_dp_810 = 0x7f07036a;

        public static final int base_land_dp_811 = 0x7f07036b;

        public static final int base_land_dp_812 = 0x7f07036c;

        public static final int base_land_dp_813 = 0x7f07036d;

        public static final int base_land_dp_814 = 0x7f07036e;

        public static final int base_land_dp_815 = 0x7f07036f;

        public static final int base_land_dp_816 = 0x7f070370;

        public static final int base_land_dp_817 = 0x7f070371;

        public static final int base_land_dp_818 = 0x7f070372;

        public static final int base_land_dp_819 = 0x7f070373;

        public static final int base_land_dp_82 = 0x7f070374;

        public static final int base_land_dp_820 = 0x7f070375;

        public static final int base_land_dp_821 = 0x7f070376;

        public static final int base_land_dp_822 = 0x7f070377;

        public static final int base_land_dp_823 = 0x7f070378;

        public static final int base_land_dp_824 = 0x7f070379;

        public static final int base_land_dp_825 = 0x7f07037a;

        public static final int base_land_dp_826 = 0x7f07037b;

        public static final int base_land_dp_827 = 0x7f07037c;

        public static final int base_land_dp_828 = 0x7f07037d;

        public static final int base_land_dp_829 = 0x7f07037e;

        public static final int base_land_dp_83 = 0x7f07037f;

        public static final int base_land_dp_830 = 0x7f070380;

        public static final int base_land_dp_831 = 0x7f070381;

        public static final int base_land_dp_832 = 0x7f070382;

        public static final int base_land_dp_833 = 0x7f070383;

        public static final int base_land_dp_834 = 0x7f070384;

        public static final int base_land_dp_835 = 0x7f070385;

        public static final int base_land_dp_836 = 0x7f070386;

        public static final int base_land_dp_837 = 0x7f070387;

        public static final int base_land_dp_838 = 0x7f070388;

        public static final int base_land_dp_839 = 0x7f070389;

        public static final int base_land_dp_84 = 0x7f07038a;

        public static final int base_land_dp_840 = 0x7f07038b;

        public static final int base_land_dp_841 = 0x7f07038c;

        public static final int base_land_dp_842 = 0x7f07038d;

        public static final int base_land_dp_843 = 0x7f07038e;

        public static final int base_land_dp_844 = 0x7f07038f;

        public static final int base_land_dp_845 = 0x7f070390;

        public static final int base_land_dp_846 = 0x7f070391;

        public static final int base_land_dp_847 = 0x7f070392;

        public static final int base_land_dp_848 = 0x7f070393;

        public static final int base_land_dp_849 = 0x7f070394;

        public static final int base_land_dp_85 = 0x7f070395;

        public static final int base_land_dp_850 = 0x7f070396;

        public static final int base_land_dp_851 = 0x7f070397;

        public static final int base_land_dp_852 = 0x7f070398;

        public static final int base_land_dp_853 = 0x7f070399;

        public static final int base_land_dp_854 = 0x7f07039a;

        public static final int base_land_dp_855 = 0x7f07039b;

        public static final int base_land_dp_856 = 0x7f07039c;

        public static final int base_land_dp_857 = 0x7f07039d;

        public static final int base_land_dp_858 = 0x7f07039e;

        public static final int base_land_dp_859 = 0x7f07039f;

        public static final int base_land_dp_86 = 0x7f0703a0;

        public static final int base_land_dp_860 = 0x7f0703a1;

        public static final int base_land_dp_87 = 0x7f0703a2;

        public static final int base_land_dp_88 = 0x7f0703a3;

        public static final int base_land_dp_89 = 0x7f0703a4;

        public static final int base_land_dp_9 = 0x7f0703a5;

        public static final int base_land_dp_90 = 0x7f0703a6;

        public static final int base_land_dp_91 = 0x7f0703a7;

        public static final int base_land_dp_92 = 0x7f0703a8;

        public static final int base_land_dp_93 = 0x7f0703a9;

        public static final int base_land_dp_94 = 0x7f0703aa;

        public static final int base_land_dp_95 = 0x7f0703ab;

        public static final int base_land_dp_96 = 0x7f0703ac;

        public static final int base_land_dp_97 = 0x7f0703ad;

        public static final int base_land_dp_98 = 0x7f0703ae;

        public static final int base_land_dp_99 = 0x7f0703af;

        public static final int base_land_sp_0 = 0x7f0703b0;

        public static final int base_land_sp_1 = 0x7f0703b1;

        public static final int base_land_sp_10 = 0x7f0703b2;

        public static final int base_land_sp_11 = 0x7f0703b3;

        public static final int base_land_sp_12 = 0x7f0703b4;

        public static final int base_land_sp_13 = 0x7f0703b5;

        public static final int base_land_sp_14 = 0x7f0703b6;

        public static final int base_land_sp_15 = 0x7f0703b7;

        public static final int base_land_sp_16 = 0x7f0703b8;

        public static final int base_land_sp_17 = 0x7f0703b9;

        public static final int base_land_sp_18 = 0x7f0703ba;

        public static final int base_land_sp_19 = 0x7f0703bb;

        public static final int base_land_sp_2 = 0x7f0703bc;

        public static final int base_land_sp_20 = 0x7f0703bd;

        public static final int base_land_sp_21 = 0x7f0703be;

        public static final int base_land_sp_22 = 0x7f0703bf;

        public static final int base_land_sp_23 = 0x7f0703c0;

        public static final int base_land_sp_24 = 0x7f0703c1;

        public static final int base_land_sp_25 = 0x7f0703c2;

        public static final int base_land_sp_26 = 0x7f0703c3;

        public static final int base_land_sp_27 = 0x7f0703c4;

        public static final int base_land_sp_28 = 0x7f0703c5;

        public static final int base_land_sp_29 = 0x7f0703c6;

        public static final int base_land_sp_3 = 0x7f0703c7;

        public static final int base_land_sp_30 = 0x7f0703c8;

        public static final int base_land_sp_31 = 0x7f0703c9;

        public static final int base_land_sp_32 = 0x7f0703ca;

        public static final int base_land_sp_33 = 0x7f0703cb;

        public static final int base_land_sp_34 = 0x7f0703cc;

        public static final int base_land_sp_35 = 0x7f0703cd;

        public static final int base_land_sp_36 = 0x7f0703ce;

        public static final int base_land_sp_37 = 0x7f0703cf;

        public static final int base_land_sp_38 = 0x7f0703d0;

        public static final int base_land_sp_39 = 0x7f0703d1;

        public static final int base_land_sp_4 = 0x7f0703d2;

        public static final int base_land_sp_40 = 0x7f0703d3;

        public static final int base_land_sp_41 = 0x7f0703d4;

        public static final int base_land_sp_42 = 0x7f0703d5;

        public static final int base_land_sp_43 = 0x7f0703d6;

        public static final int base_land_sp_44 = 0x7f0703d7;

        public static final int base_land_sp_45 = 0x7f0703d8;

        public static final int base_land_sp_46 = 0x7f0703d9;

        public static final int base_land_sp_47 = 0x7f0703da;

        public static final int base_land_sp_48 = 0x7f0703db;

        public static final int base_land_sp_49 = 0x7f0703dc;

        public static final int base_land_sp_5 = 0x7f0703dd;

        public static final int base_land_sp_50 = 0x7f0703de;

        public static final int base_land_sp_51 = 0x7f0703df;

        public static final int base_land_sp_52 = 0x7f0703e0;

        public static final int base_land_sp_53 = 0x7f0703e1;

        public static final int base_land_sp_54 = 0x7f0703e2;

        public static final int base_land_sp_55 = 0x7f0703e3;

        public static final int base_land_sp_56 = 0x7f0703e4;

        public static final int base_land_sp_57 = 0x7f0703e5;

        public static final int base_land_sp_58 = 0x7f0703e6;

        public static final int base_land_sp_59 = 0x7f0703e7;

        public static final int base_land_sp_6 = 0x7f0703e8;

        public static final int base_land_sp_60 = 0x7f0703e9;

        public static final int base_land_sp_7 = 0x7f0703ea;

        public static final int base_land_sp_8 = 0x7f0703eb;

        public static final int base_land_sp_9 = 0x7f0703ec;

        public static final int base_sw_base_dpi = 0x7f0703ed;

        public static final int base_sw_dp_0 = 0x7f0703ee;

        public static final int base_sw_dp_1 = 0x7f0703ef;

        public static final int base_sw_dp_10 = 0x7f0703f0;

        public static final int base_sw_dp_100 = 0x7f0703f1;

        public static final int base_sw_dp_101 = 0x7f0703f2;

        public static final int base_sw_dp_102 = 0x7f0703f3;

        public static final int base_sw_dp_103 = 0x7f0703f4;

        public static final int base_sw_dp_104 = 0x7f0703f5;

        public static final int base_sw_dp_105 = 0x7f0703f6;

        public static final int base_sw_dp_106 = 0x7f0703f7;

        public static final int base_sw_dp_107 = 0x7f0703f8;

        public static final int base_sw_dp_108 = 0x7f0703f9;

        public static final int base_sw_dp_109 = 0x7f0703fa;

        public static final int base_sw_dp_11 = 0x7f0703fb;

        public static final int base_sw_dp_110 = 0x7f0703fc;

        public static final int base_sw_dp_111 = 0x7f0703fd;

        public static final int base_sw_dp_112 = 0x7f0703fe;

        public static final int base_sw_dp_113 = 0x7f0703ff;

        public static final int base_sw_dp_114 = 0x7f070400;

        public static final int base_sw_dp_115 = 0x7f070401;

        public static final int base_sw_dp_116 = 0x7f070402;

        public static final int base_sw_dp_117 = 0x7f070403;

        public static final int base_sw_dp_118 = 0x7f070404;

        public static final int base_sw_dp_119 = 0x7f070405;

        public static final int base_sw_dp_12 = 0x7f070406;

        public static final int base_sw_dp_120 = 0x7f070407;

        public static final int base_sw_dp_121 = 0x7f070408;

        public static final int base_sw_dp_122 = 0x7f070409;

        public static final int base_sw_dp_123 = 0x7f07040a;

        public static final int base_sw_dp_124 = 0x7f07040b;

        public static final int base_sw_dp_125 = 0x7f07040c;

        public static final int base_sw_dp_126 = 0x7f07040d;

        public static final int base_sw_dp_127 = 0x7f07040e;

        public static final int base_sw_dp_128 = 0x7f07040f;

        public static final int base_sw_dp_129 = 0x7f070410;

        public static final int base_sw_dp_13 = 0x7f070411;

        public static final int base_sw_dp_130 = 0x7f070412;

        public static final int base_sw_dp_131 = 0x7f070413;

        public static final int base_sw_dp_132 = 0x7f070414;

        public static final int base_sw_dp_133 = 0x7f070415;

        public static final int base_sw_dp_134 = 0x7f070416;

        public static final int base_sw_dp_135 = 0x7f070417;

        public static final int base_sw_dp_136 = 0x7f070418;

        public static final int base_sw_dp_137 = 0x7f070419;

        public static final int base_sw_dp_138 = 0x7f07041a;

        public static final int base_sw_dp_139 = 0x7f07041b;

        public static final int base_sw_dp_14 = 0x7f07041c;

        public static final int base_sw_dp_140 = 0x7f07041d;

        public static final int base_sw_dp_141 = 0x7f07041e;

        public static final int base_sw_dp_142 = 0x7f07041f;

        public static final int base_sw_dp_143 = 0x7f070420;

        public static final int base_sw_dp_144 = 0x7f070421;

        public static final int base_sw_dp_145 = 0x7f070422;

        public static final int base_sw_dp_146 = 0x7f070423;

        public static final int base_sw_dp_147 = 0x7f070424;

        public static final int base_sw_dp_148 = 0x7f070425;

        public static final int base_sw_dp_149 = 0x7f070426;

        public static final int base_sw_dp_15 = 0x7f070427;

        public static final int base_sw_dp_150 = 0x7f070428;

        public static final int base_sw_dp_151 = 0x7f070429;

        public static final int base_sw_dp_152 = 0x7f07042a;

        public static final int base_sw_dp_153 = 0x7f07042b;

        public static final int base_sw_dp_154 = 0x7f07042c;

        public static final int base_sw_dp_155 = 0x7f07042d;

        public static final int base_sw_dp_156 = 0x7f07042e;

        public static final int base_sw_dp_157 = 0x7f07042f;

        public static final int base_sw_dp_158 = 0x7f070430;

        public static final int base_sw_dp_159 = 0x7f070431;

        public static final int base_sw_dp_16 = 0x7f070432;

        public static final int base_sw_dp_160 = 0x7f070433;

        public static final int base_sw_dp_161 = 0x7f070434;

        public static final int base_sw_dp_162 = 0x7f070435;

        public static final int base_sw_dp_163 = 0x7f070436;

        public static final int base_sw_dp_164 = 0x7f070437;

        public static final int base_sw_dp_165 = 0x7f070438;

        public static final int base_sw_dp_166 = 0x7f070439;

        public static final int base_sw_dp_167 = 0x7f07043a;

        public static final int base_sw_dp_168 = 0x7f07043b;

        public static final int base_sw_dp_169 = 0x7f07043c;

        public static final int base_sw_dp_17 = 0x7f07043d;

        public static final int base_sw_dp_170 = 0x7f07043e;

        public static final int base_sw_dp_171 = 0x7f07043f;

        public static final int base_sw_dp_172 = 0x7f070440;

        public static final int base_sw_dp_173 = 0x7f070441;

        public static final int base_sw_dp_174 = 0x7f070442;

        public static final int base_sw_dp_175 = 0x7f070443;

        public static final int base_sw_dp_176 = 0x7f070444;

        public static final int base_sw_dp_177 = 0x7f070445;

        public static final int base_sw_dp_178 = 0x7f070446;

        public static final int base_sw_dp_179 = 0x7f070447;

        public static final int base_sw_dp_18 = 0x7f070448;

        public static final int base_sw_dp_180 = 0x7f070449;

        public static final int base_sw_dp_181 = 0x7f07044a;

        public static final int base_sw_dp_182 = 0x7f07044b;

        public static final int base_sw_dp_183 = 0x7f07044c;

        public static final int base_sw_dp_184 = 0x7f07044d;

        public static final int base_sw_dp_185 = 0x7f07044e;

        public static final int base_sw_dp_186 = 0x7f07044f;

        public static final int base_sw_dp_187 = 0x7f070450;

        public static final int base_sw_dp_188 = 0x7f070451;

        public static final int base_sw_dp_189 = 0x7f070452;

        public static final int base_sw_dp_19 = 0x7f070453;

        public static final int base_sw_dp_190 = 0x7f070454;

        public static final int base_sw_dp_191 = 0x7f070455;

        public static final int base_sw_dp_192 = 0x7f070456;

        public static final int base_sw_dp_193 = 0x7f070457;

        public static final int base_sw_dp_194 = 0x7f070458;

        public static final int base_sw_dp_195 = 0x7f070459;

        public static final int base_sw_dp_196 = 0x7f07045a;

        public static final int base_sw_dp_197 = 0x7f07045b;

        public static final int base_sw_dp_198 = 0x7f07045c;

        public static final int base_sw_dp_199 = 0x7f07045d;

        public static final int base_sw_dp_2 = 0x7f07045e;

        public static final int base_sw_dp_20 = 0x7f07045f;

        public static final int base_sw_dp_200 = 0x7f070460;

        public static final int base_sw_dp_201 = 0x7f070461;

        public static final int base_sw_dp_202 = 0x7f070462;

        public static final int base_sw_dp_203 = 0x7f070463;

        public static final int base_sw_dp_204 = 0x7f070464;

        public static final int base_sw_dp_205 = 0x7f070465;

        public static final int base_sw_dp_206 = 0x7f070466;

        public static final int base_sw_dp_207 = 0x7f070467;

        public static final int base_sw_dp_208 = 0x7f070468;

        public static final int base_sw_dp_209 = 0x7f070469;

        public static final int base_sw_dp_21 = 0x7f07046a;

        public static final int base_sw_dp_210 = 0x7f07046b;

        public static final int base_sw_dp_211 = 0x7f07046c;

        public static final int base_sw_dp_212 = 0x7f07046d;

        public static final int base_sw_dp_213 = 0x7f07046e;

        public static final int base_sw_dp_214 = 0x7f07046f;

        public static final int base_sw_dp_215 = 0x7f070470;

        public static final int base_sw_dp_216 = 0x7f070471;

        public static final int base_sw_dp_217 = 0x7f070472;

        public static final int base_sw_dp_218 = 0x7f070473;

        public static final int base_sw_dp_219 = 0x7f070474;

        public static final int base_sw_dp_22 = 0x7f070475;

        public static final int base_sw_dp_220 = 0x7f070476;

        public static final int base_sw_dp_221 = 0x7f070477;

        public static final int base_sw_dp_222 = 0x7f070478;

        public static final int base_sw_dp_223 = 0x7f070479;

        public static final int base_sw_dp_224 = 0x7f07047a;

        public static final int base_sw_dp_225 = 0x7f07047b;

        public static final int base_sw_dp_226 = 0x7f07047c;

        public static final int base_sw_dp_227 = 0x7f07047d;

        public static final int base_sw_dp_228 = 0x7f07047e;

        public static final int base_sw_dp_229 = 0x7f07047f;

        public static final int base_sw_dp_23 = 0x7f070480;

        public static final int base_sw_dp_230 = 0x7f070481;

        public static final int base_sw_dp_231 = 0x7f070482;

        public static final int base_sw_dp_232 = 0x7f070483;

        public static final int base_sw_dp_233 = 0x7f070484;

        public static final int base_sw_dp_234 = 0x7f070485;

        public static final int base_sw_dp_235 = 0x7f070486;

        public static final int base_sw_dp_236 = 0x7f070487;

        public static final int base_sw_dp_237 = 0x7f070488;

        public static final int base_sw_dp_238 = 0x7f070489;

        public static final int base_sw_dp_239 = 0x7f07048a;

        public static final int base_sw_dp_24 = 0x7f07048b;

        public static final int base_sw_dp_240 = 0x7f07048c;

        public static final int base_sw_dp_241 = 0x7f07048d;

        public static final int base_sw_dp_242 = 0x7f07048e;

        public static final int base_sw_dp_243 = 0x7f07048f;

        public static final int base_sw_dp_244 = 0x7f070490;

        public static final int base_sw_dp_245 = 0x7f070491;

        public static final int base_sw_dp_246 = 0x7f070492;

        public static final int base_sw_dp_247 = 0x7f070493;

        public static final int base_sw_dp_248 = 0x7f070494;

        public static final int base_sw_dp_249 = 0x7f070495;

        public static final int base_sw_dp_25 = 0x7f070496;

        public static final int base_sw_dp_250 = 0x7f070497;

        public static final int base_sw_dp_251 = 0x7f070498;

        public static final int base_sw_dp_252 = 0x7f070499;

        public static final int base_sw_dp_253 = 0x7f07049a;

        public static final int base_sw_dp_254 = 0x7f07049b;

        public static final int base_sw_dp_255 = 0x7f07049c;

        public static final int base_sw_dp_256 = 0x7f07049d;

        public static final int base_sw_dp_257 = 0x7f07049e;

        public static final int base_sw_dp_258 = 0x7f07049f;

        public static final int base_sw_dp_259 = 0x7f0704a0;

        public static final int base_sw_dp_26 = 0x7f0704a1;

        public static final int base_sw_dp_260 = 0x7f0704a2;

        public static final int base_sw_dp_261 = 0x7f0704a3;

        public static final int base_sw_dp_262 = 0x7f0704a4;

        public static final int base_sw_dp_263 = 0x7f0704a5;

        public static final int base_sw_dp_264 = 0x7f0704a6;

        public static final int base_sw_dp_265 = 0x7f0704a7;

        public static final int base_sw_dp_266 = 0x7f0704a8;

        public static final int base_sw_dp_267 = 0x7f0704a9;

        public static final int base_sw_dp_268 = 0x7f0704aa;

        public static final int base_sw_dp_269 = 0x7f0704ab;

        public static final int base_sw_dp_27 = 0x7f0704ac;

        public static final int base_sw_dp_270 = 0x7f0704ad;

        public static final int base_sw_dp_271 = 0x7f0704ae;

        public static final int base_sw_dp_272 = 0x7f0704af;

        public static final int base_sw_dp_273 = 0x7f0704b0;

        public static final int base_sw_dp_274 = 0x7f0704b1;

        public static final int base_sw_dp_275 = 0x7f0704b2;

        public static final int base_sw_dp_276 = 0x7f0704b3;

        public static final int base_sw_dp_277 = 0x7f0704b4;

        public static final int base_sw_dp_278 = 0x7f0704b5;

        public static final int base_sw_dp_279 = 0x7f0704b6;

        public static final int base_sw_dp_28 = 0x7f0704b7;

        public static final int base_sw_dp_280 = 0x7f0704b8;

        public static final int base_sw_dp_281 = 0x7f0704b9;

        public static final int base_sw_dp_282 = 0x7f0704ba;

        public static final int base_sw_dp_283 = 0x7f0704bb;

        public static final int base_sw_dp_284 = 0x7f0704bc;

        public static final int base_sw_dp_285 = 0x7f0704bd;

        public static final int base_sw_dp_286 = 0x7f0704be;

        public static final int base_sw_dp_287 = 0x7f0704bf;

        public static final int base_sw_dp_288 = 0x7f0704c0;

        public static final int base_sw_dp_289 = 0x7f0704c1;

        public static final int base_sw_dp_29 = 0x7f0704c2;

        public static final int base_sw_dp_290 = 0x7f0704c3;

        public static final int base_sw_dp_291 = 0x7f0704c4;

        public static final int base_sw_dp_292 = 0x7f0704c5;

        public static final int base_sw_dp_293 = 0x7f0704c6;

        public static final int base_sw_dp_294 = 0x7f0704c7;

        public static final int base_sw_dp_295 = 0x7f0704c8;

        public static final int base_sw_dp_296 = 0x7f0704c9;

        public static final int base_sw_dp_297 = 0x7f0704ca;

        public static final int base_sw_dp_298 = 0x7f0704cb;

        public static final int base_sw_dp_299 = 0x7f0704cc;

        public static final int base_sw_dp_3 = 0x7f0704cd;

        public static final int base_sw_dp_30 = 0x7f0704ce;

        public static final int base_sw_dp_300 = 0x7f0704cf;

        public static final int base_sw_dp_301 = 0x7f0704d0;

        public static final int base_sw_dp_302 = 0x7f0704d1;

        public static final int base_sw_dp_303 = 0x7f0704d2;

        public static final int base_sw_dp_304 = 0x7f0704d3;

        public static final int base_sw_dp_305 = 0x7f0704d4;

        public static final int base_sw_dp_306 = 0x7f0704d5;

        public static final int base_sw_dp_307 = 0x7f0704d6;

        public static final int base_sw_dp_308 = 0x7f0704d7;

        public static final int base_sw_dp_309 = 0x7f0704d8;

        public static final int base_sw_dp_31 = 0x7f0704d9;

        public static final int base_sw_dp_310 = 0x7f0704da;

        public static final int base_sw_dp_311 = 0x7f0704db;

        public static final int base_sw_dp_312 = 0x7f0704dc;

        public static final int base_sw_dp_313 = 0x7f0704dd;

        public static final int base_sw_dp_314 = 0x7f0704de;

        public static final int base_sw_dp_315 = 0x7f0704df;

        public static final int base_sw_dp_316 = 0x7f0704e0;

        public static final int base_sw_dp_317 = 0x7f0704e1;

        public static final int base_sw_dp_318 = 0x7f0704e2;

        public static final int base_sw_dp_319 = 0x7f0704e3;

        public static final int base_sw_dp_32 = 0x7f0704e4;

        public static final int base_sw_dp_320 = 0x7f0704e5;

        public static final int base_sw_dp_321 = 0x7f0704e6;

        public static final int base_sw_dp_322 = 0x7f0704e7;

        public static final int base_sw_dp_323 = 0x7f0704e8;

        public static final int base_sw_dp_324 = 0x7f0704e9;

        public static final int base_sw_dp_325 = 0x7f0704ea;

        public static final int base_sw_dp_326 = 0x7f0704eb;

        public static final int base_sw_dp_327 = 0x7f0704ec;

        public static final int base_sw_dp_328 = 0x7f0704ed;

        public static final int base_sw_dp_329 = 0x7f0704ee;

        public static final int base_sw_dp_33 = 0x7f0704ef;

        public static final int base_sw_dp_330 = 0x7f0704f0;

        public static final int base_sw_dp_331 = 0x7f0704f1;

        public static final int base_sw_dp_332 = 0x7f0704f2;

        public static final int base_sw_dp_333 = 0x7f0704f3;

        public static final int base_sw_dp_334 = 0x7f0704f4;

        public static final int base_sw_dp_335 = 0x7f0704f5;

        public static final int base_sw_dp_336 = 0x7f0704f6;

        public static final int base_sw_dp_337 = 0x7f0704f7;

        public static final int base_sw_dp_338 = 0x7f0704f8;

        public static final int base_sw_dp_339 = 0x7f0704f9;

        public static final int base_sw_dp_34 = 0x7f0704fa;

        public static final int base_sw_dp_340 = 0x7f0704fb;

        public static final int base_sw_dp_341 = 0x7f0704fc;

        public static final int base_sw_dp_342 = 0x7f0704fd;

        public static final int base_sw_dp_343 = 0x7f0704fe;

        public static final int base_sw_dp_344 = 0x7f0704ff;

        public static final int base_sw_dp_345 = 0x7f070500;

        public static final int base_sw_dp_346 = 0x7f070501;

        public static final int base_sw_dp_347 = 0x7f070502;

        public static final int base_sw_dp_348 = 0x7f070503;

        public static final int base_sw_dp_349 = 0x7f070504;

        public static final int base_sw_dp_35 = 0x7f070505;

        public static final int base_sw_dp_350 = 0x7f070506;

        public static final int base_sw_dp_351 = 0x7f070507;

        public static final int base_sw_dp_352 = 0x7f070508;

        public static final int base_sw_dp_353 = 0x7f070509;

        public static final int base_sw_dp_354 = 0x7f07050a;

        public static final int base_sw_dp_355 = 0x7f07050b;

        public static final int base_sw_dp_356 = 0x7f07050c;

        public static final int base_sw_dp_357 = 0x7f07050d;

        public static final int base_sw_dp_358 = 0x7f07050e;

        public static final int base_sw_dp_359 = 0x7f07050f;

        public static final int base_sw_dp_36 = 0x7f070510;

        public static final int base_sw_dp_360 = 0x7f070511;

        public static final int base_sw_dp_361 = 0x7f070512;

        public static final int base_sw_dp_362 = 0x7f070513;

        public static final int base_sw_dp_363 = 0x7f070514;

        public static final int base_sw_dp_364 = 0x7f070515;

        public static final int base_sw_dp_365 = 0x7f070516;

        public static final int base_sw_dp_366 = 0x7f070517;

        public static final int base_sw_dp_367 = 0x7f070518;

        public static final int base_sw_dp_368 = 0x7f070519;

        public static final int base_sw_dp_369 = 0x7f07051a;

        public static final int base_sw_dp_37 = 0x7f07051b;

        public static final int base_sw_dp_370 = 0x7f07051c;

        public static final int base_sw_dp_371 = 0x7f07051d;

        public static final int base_sw_dp_372 = 0x7f07051e;

        public static final int base_sw_dp_373 = 0x7f07051f;

        public static final int base_sw_dp_374 = 0x7f070520;

        public static final int base_sw_dp_375 = 0x7f070521;

        public static final int base_sw_dp_376 = 0x7f070522;

        public static final int base_sw_dp_377 = 0x7f070523;

        public static final int base_sw_dp_378 = 0x7f070524;

        public static final int base_sw_dp_379 = 0x7f070525;

        public static final int base_sw_dp_38 = 0x7f070526;

        public static final int base_sw_dp_380 = 0x7f070527;

        public static final int base_sw_dp_381 = 0x7f070528;

        public static final int base_sw_dp_382 = 0x7f070529;

        public static final int base_sw_dp_383 = 0x7f07052a;

        public static final int base_sw_dp_384 = 0x7f07052b;

        public static final int base_sw_dp_385 = 0x7f07052c;

        public static final int base_sw_dp_386 = 0x7f07052d;

        public static final int base_sw_dp_387 = 0x7f07052e;

        public static final int base_sw_dp_388 = 0x7f07052f;

        public static final int base_sw_dp_389 = 0x7f070530;

        public static final int base_sw_dp_39 = 0x7f070531;

        public static final int base_sw_dp_390 = 0x7f070532;

        public static final int base_sw_dp_391 = 0x7f070533;

        public static final int base_sw_dp_392 = 0x7f070534;

        public static final int base_sw_dp_393 = 0x7f070535;

        public static final int base_sw_dp_394 = 0x7f070536;

        public static final int base_sw_dp_395 = 0x7f070537;

        public static final int base_sw_dp_396 = 0x7f070538;

        public static final int base_sw_dp_397 = 0x7f070539;

        public static final int base_sw_dp_398 = 0x7f07053a;

        public static final int base_sw_dp_399 = 0x7f07053b;

        public static final int base_sw_dp_4 = 0x7f07053c;

        public static final int base_sw_dp_40 = 0x7f07053d;

        public static final int base_sw_dp_400 = 0x7f07053e;

        public static final int base_sw_dp_401 = 0x7f07053f;

        public static final int base_sw_dp_402 = 0x7f070540;

        public static final int base_sw_dp_403 = 0x7f070541;

        public static final int base_sw_dp_404 = 0x7f070542;

        public static final int base_sw_dp_405 = 0x7f070543;

        public static final int base_sw_dp_406 = 0x7f070544;

        public static final int base_sw_dp_407 = 0x7f070545;

        public static final int base_sw_dp_408 = 0x7f070546;

        public static final int base_sw_dp_409 = 0x7f070547;

        public static final int base_sw_dp_41 = 0x7f070548;

        public static final int base_sw_dp_410 = 0x7f070549;

        public static final int base_sw_dp_411 = 0x7f07054a;

        public static final int base_sw_dp_412 = 0x7f07054b;

        public static final int base_sw_dp_413 = 0x7f07054c;

        public static final int base_sw_dp_414 = 0x7f07054d;

        public static final int base_sw_dp_415 = 0x7f07054e;

        public static final int base_sw_dp_416 = 0x7f07054f;

        public static final int base_sw_dp_417 = 0x7f070550;

        public static final int base_sw_dp_418 = 0x7f070551;

        public static final int base_sw_dp_419 = 0x7f070552;

        public static final int base_sw_dp_42 = 0x7f070553;

        public static final int base_sw_dp_420 = 0x7f070554;

        public static final int base_sw_dp_421 = 0x7f070555;

        public static final int base_sw_dp_422 = 0x7f070556;

        public static final int base_sw_dp_423 = 0x7f070557;

        public static final int base_sw_dp_424 = 0x7f070558;

        public static final int base_sw_dp_425 = 0x7f070559;

        public static final int base_sw_dp_426 = 0x7f07055a;

        public static final int base_sw_dp_427 = 0x7f07055b;

        public static final int base_sw_dp_428 = 0x7f07055c;

        public static final int base_sw_dp_429 = 0x7f07055d;

        public static final int base_sw_dp_43 = 0x7f07055e;

        public static final int base_sw_dp_430 = 0x7f07055f;

        public static final int base_sw_dp_431 = 0x7f070560;

        public static final int base_sw_dp_432 = 0x7f070561;

        public static final int base_sw_dp_433 = 0x7f070562;

        public static final int base_sw_dp_434 = 0x7f070563;

        public static final int base_sw_dp_435 = 0x7f070564;

        public static final int base_sw_dp_436 = 0x7f070565;

        public static final int base_sw_dp_437 = 0x7f070566;

        public static final int base_sw_dp_438 = 0x7f070567;

        public static final int base_sw_dp_439 = 0x7f070568;

        public static final int base_sw_dp_44 = 0x7f070569;

        public static final int base_sw_dp_440 = 0x7f07056a;

        public static final int base_sw_dp_441 = 0x7f07056b;

        public static final int base_sw_dp_442 = 0x7f07056c;

        public static final int base_sw_dp_443 = 0x7f07056d;

        public static final int base_sw_dp_444 = 0x7f07056e;

        public static final int base_sw_dp_445 = 0x7f07056f;

        public static final int base_sw_dp_446 = 0x7f070570;

        public static final int base_sw_dp_447 = 0x7f070571;

        public static final int base_sw_dp_448 = 0x7f070572;

        public static final int base_sw_dp_449 = 0x7f070573;

        public static final int base_sw_dp_45 = 0x7f070574;

        public static final int base_sw_dp_450 = 0x7f070575;

        public static final int base_sw_dp_451 = 0x7f070576;

        public static final int base_sw_dp_452 = 0x7f070577;

        public static final int base_sw_dp_453 = 0x7f070578;

        public static final int base_sw_dp_454 = 0x7f070579;

        public static final int base_sw_dp_455 = 0x7f07057a;

        public static final int base_sw_dp_456 = 0x7f07057b;

        public static final int base_sw_dp_457 = 0x7f07057c;

        public static final int base_sw_dp_458 = 0x7f07057d;

        public static final int base_sw_dp_459 = 0x7f07057e;

        public static final int base_sw_dp_46 = 0x7f07057f;

        public static final int base_sw_dp_460 = 0x7f070580;

        public static final int base_sw_dp_461 = 0x7f070581;

        public static final int base_sw_dp_462 = 0x7f070582;

        public static final int base_sw_dp_463 = 0x7f070583;

        public static final int base_sw_dp_464 = 0x7f070584;

        public static final int base_sw_dp_465 = 0x7f070585;

        public static final int base_sw_dp_466 = 0x7f070586;

        public static final int base_sw_dp_467 = 0x7f070587;

        public static final int base_sw_dp_468 = 0x7f070588;

        public static final int base_sw_dp_469 = 0x7f070589;

        public static final int base_sw_dp_47 = 0x7f07058a;

        public static final int base_sw_dp_470 = 0x7f07058b;

        public static final int base_sw_dp_471 = 0x7f07058c;

        public static final int base_sw_dp_472 = 0x7f07058d;

        public static final int base_sw_dp_473 = 0x7f07058e;

        public static final int base_sw_dp_474 = 0x7f07058f;

        public static final int base_sw_dp_475 = 0x7f070590;

        public static final int base_sw_dp_476 = 0x7f070591;

        public static final int base_sw_dp_477 = 0x7f070592;

        public static final int base_sw_dp_478 = 0x7f070593;

        public static final int base_sw_dp_479 = 0x7f070594;

        public static final int base_sw_dp_48 = 0x7f070595;

        public static final int base_sw_dp_480 = 0x7f070596;

        public static final int base_sw_dp_481 = 0x7f070597;

        public static final int base_sw_dp_482 = 0x7f070598;

        public static final int base_sw_dp_483 = 0x7f070599;

        public static final int base_sw_dp_484 = 0x7f07059a;

        public static final int base_sw_dp_485 = 0x7f07059b;

        public static final int base_sw_dp_486 = 0x7f07059c;

        public static final int base_sw_dp_487 = 0x7f07059d;

        public static final int base_sw_dp_488 = 0x7f07059e;

        public static final int base_sw_dp_489 = 0x7f07059f;

        public static final int base_sw_dp_49 = 0x7f0705a0;

        public static final int base_sw_dp_490 = 0x7f0705a1;

        public static final int base_sw_dp_491 = 0x7f0705a2;

        public static final int base_sw_dp_492 = 0x7f0705a3;

        public static final int base_sw_dp_493 = 0x7f0705a4;

        public static final int base_sw_dp_494 = 0x7f0705a5;

        public static final int base_sw_dp_495 = 0x7f0705a6;

        public static final int base_sw_dp_496 = 0x7f0705a7;

        public static final int base_sw_dp_497 = 0x7f0705a8;

        public static final int base_sw_dp_498 = 0x7f0705a9;

        public static final int base_sw_dp_499 = 0x7f0705aa;

        public static final int base_sw_dp_5 = 0x7f0705ab;

        public static final int base_sw_dp_50 = 0x7f0705ac;

        public static final int base_sw_dp_500 = 0x7f0705ad;

        public static final int base_sw_dp_501 = 0x7f0705ae;

        public static final int base_sw_dp_502 = 0x7f0705af;

        public static final int base_sw_dp_503 = 0x7f0705b0;

        public static final int base_sw_dp_504 = 0x7f0705b1;

        public static final int base_sw_dp_505 = 0x7f0705b2;

        public static final int base_sw_dp_506 = 0x7f0705b3;

        public static final int base_sw_dp_507 = 0x7f0705b4;

        public static final int base_sw_dp_508 = 0x7f0705b5;

        public static final int base_sw_dp_509 = 0x7f0705b6;

        public static final int base_sw_dp_51 = 0x7f0705b7;

        public static final int base_sw_dp_510 = 0x7f0705b8;

        public static final int base_sw_dp_511 = 0x7f0705b9;

        public static final int base_sw_dp_512 = 0x7f0705ba;

        public static final int base_sw_dp_513 = 0x7f0705bb;

        public static final int base_sw_dp_514 = 0x7f0705bc;

        public static final int base_sw_dp_515 = 0x7f0705bd;

        public static final int base_sw_dp_516 = 0x7f0705be;

        public static final int base_sw_dp_517 = 0x7f0705bf;

        public static final int base_sw_dp_518 = 0x7f0705c0;

        public static final int base_sw_dp_519 = 0x7f0705c1;

        public static final int base_sw_dp_52 = 0x7f0705c2;

        public static final int base_sw_dp_520 = 0x7f0705c3;

        public static final int base_sw_dp_521 = 0x7f0705c4;

        public static final int base_sw_dp_522 = 0x7f0705c5;

        public static final int base_sw_dp_523 = 0x7f0705c6;

        public static final int base_sw_dp_524 = 0x7f0705c7;

        public static final int base_sw_dp_525 = 0x7f0705c8;

        public static final int base_sw_dp_526 = 0x7f0705c9;

        public static final int base_sw_dp_527 = 0x7f0705ca;

        public static final int base_sw_dp_528 = 0x7f0705cb;

        public static final int base_sw_dp_529 = 0x7f0705cc;

        public static final int base_sw_dp_53 = 0x7f0705cd;

        public static final int base_sw_dp_530 = 0x7f0705ce;

        public static final int base_sw_dp_531 = 0x7f0705cf;

        public static final int base_sw_dp_532 = 0x7f0705d0;

        public static final int base_sw_dp_533 = 0x7f0705d1;

        public static final int base_sw_dp_534 = 0x7f0705d2;

        public static final int base_sw_dp_535 = 0x7f0705d3;

        public static final int base_sw_dp_536 = 0x7f0705d4;

        public static final int base_sw_dp_537 = 0x7f0705d5;

        public static final int base_sw_dp_538 = 0x7f0705d6;

        public static final int base_sw_dp_539 = 0x7f0705d7;

        public static final int base_sw_dp_54 = 0x7f0705d8;

        public static final int base_sw_dp_540 = 0x7f0705d9;

        public static final int base_sw_dp_541 = 0x7f0705da;

        public static final int base_sw_dp_542 = 0x7f0705db;

        public static final int base_sw_dp_543 = 0x7f0705dc;

        public static final int base_sw_dp_544 = 0x7f0705dd;

        public static final int base_sw_dp_545 = 0x7f0705de;

        public static final int base_sw_dp_546 = 0x7f0705df;

        public static final int base_sw_dp_547 = 0x7f0705e0;

        public static final int base_sw_dp_548 = 0x7f0705e1;

        public static final int base_sw_dp_549 = 0x7f0705e2;

        public static final int base_sw_dp_55 = 0x7f0705e3;

        public static final int base_sw_dp_550 = 0x7f0705e4;

        public static final int base_sw_dp_551 = 0x7f0705e5;

        public static final int base_sw_dp_552 = 0x7f0705e6;

        public static final int base_sw_dp_553 = 0x7f0705e7;

        public static final int base_sw_dp_554 = 0x7f0705e8;

        public static final int base_sw_dp_555 = 0x7f0705e9;

        public static final int base_sw_dp_556 = 0x7f0705ea;

        public static final int base_sw_dp_557 = 0x7f0705eb;

        public static final int base_sw_dp_558 = 0x7f0705ec;

        public static final int base_sw_dp_559 = 0x7f0705ed;

        public static final int base_sw_dp_56 = 0x7f0705ee;

        public static final int base_sw_dp_560 = 0x7f0705ef;

        public static final int base_sw_dp_561 = 0x7f0705f0;

        public static final int base_sw_dp_562 = 0x7f0705f1;

        public static final int base_sw_dp_563 = 0x7f0705f2;

        public static final int base_sw_dp_564 = 0x7f0705f3;

        public static final int base_sw_dp_565 = 0x7f0705f4;

        public static final int base_sw_dp_566 = 0x7f0705f5;

        public static final int base_sw_dp_567 = 0x7f0705f6;

        public static final int base_sw_dp_568 = 0x7f0705f7;

        public static final int base_sw_dp_569 = 0x7f0705f8;

        public static final int base_sw_dp_57 = 0x7f0705f9;

        public static final int base_sw_dp_570 = 0x7f0705fa;

        public static final int base_sw_dp_571 = 0x7f0705fb;

        public static final int base_sw_dp_572 = 0x7f0705fc;

        public static final int base_sw_dp_573 = 0x7f0705fd;

        public static final int base_sw_dp_574 = 0x7f0705fe;

        public static final int base_sw_dp_575 = 0x7f0705ff;

        public static final int base_sw_dp_576 = 0x7f070600;

        public static final int base_sw_dp_577 = 0x7f070601;

        public static final int base_sw_dp_578 = 0x7f070602;

        public static final int base_sw_dp_579 = 0x7f070603;

        public static final int base_sw_dp_58 = 0x7f070604;

        public static final int base_sw_dp_580 = 0x7f070605;

        public static final int base_sw_dp_581 = 0x7f070606;

        public static final int base_sw_dp_582 = 0x7f070607;

        public static final int base_sw_dp_583 = 0x7f070608;

        public static final int base_sw_dp_584 = 0x7f070609;

        public static final int base_sw_dp_585 = 0x7f07060a;

        public static final int base_sw_dp_586 = 0x7f07060b;

        public static final int base_sw_dp_587 = 0x7f07060c;

        public static final int base_sw_dp_588 = 0x7f07060d;

        public static final int base_sw_dp_589 = 0x7f07060e;

        public static final int base_sw_dp_59 = 0x7f07060f;

        public static final int base_sw_dp_590 = 0x7f070610;

        public static final int base_sw_dp_591 = 0x7f070611;

        public static final int base_sw_dp_592 = 0x7f070612;

        public static final int base_sw_dp_593 = 0x7f070613;

        public static final int base_sw_dp_594 = 0x7f070614;

        public static final int base_sw_dp_595 = 0x7f070615;

        public static final int base_sw_dp_596 = 0x7f070616;

        public static final int base_sw_dp_597 = 0x7f070617;

        public static final int base_sw_dp_598 = 0x7f070618;

        public static final int base_sw_dp_599 = 0x7f070619;

        public static final int base_sw_dp_6 = 0x7f07061a;

        public static final int base_sw_dp_60 = 0x7f07061b;

        public static final int base_sw_dp_600 = 0x7f07061c;

        public static final int base_sw_dp_601 = 0x7f07061d;

        public static final int base_sw_dp_602 = 0x7f07061e;

        public static final int base_sw_dp_603 = 0x7f07061f;

        public static final int base_sw_dp_604 = 0x7f070620;

        public static final int base_sw_dp_605 = 0x7f070621;

        public static final int base_sw_dp_606 = 0x7f070622;

        public static final int base_sw_dp_607 = 0x7f070623;

        public static final int base_sw_dp_608 = 0x7f070624;

        public static final int base_sw_dp_609 = 0x7f070625;

        public static final int base_sw_dp_61 = 0x7f070626;

        public static final int base_sw_dp_610 = 0x7f070627;

        public static final int base_sw_dp_611 = 0x7f070628;

        public static final int base_sw_dp_612 = 0x7f070629;

        public static final int base_sw_dp_613 = 0x7f07062a;

        public static final int base_sw_dp_614 = 0x7f07062b;

        public static final int base_sw_dp_615 = 0x7f07062c;

        public static final int base_sw_dp_616 = 0x7f07062d;

        public static final int base_sw_dp_617 = 0x7f07062e;

        public static final int base_sw_dp_618 = 0x7f07062f;

        public static final int base_sw_dp_619 = 0x7f070630;

        public static final int base_sw_dp_62 = 0x7f070631;

        public static final int base_sw_dp_620 = 0x7f070632;

        public static final int base_sw_dp_621 = 0x7f070633;

        public static final int base_sw_dp_622 = 0x7f070634;

        public static final int base_sw_dp_623 = 0x7f070635;

        public static final int base_sw_dp_624 = 0x7f070636;

        public static final int base_sw_dp_625 = 0x7f070637;

        public static final int base_sw_dp_626 = 0x7f070638;

        public static final int base_sw_dp_627 = 0x7f070639;

        public static final int base_sw_dp_628 = 0x7f07063a;

        public static final int base_sw_dp_629 = 0x7f07063b;

        public static final int base_sw_dp_63 = 0x7f07063c;

        public static final int base_sw_dp_630 = 0x7f07063d;

        public static final int base_sw_dp_631 = 0x7f07063e;

        public static final int base_sw_dp_632 = 0x7f07063f;

        public static final int base_sw_dp_633 = 0x7f070640;

        public static final int base_sw_dp_634 = 0x7f070641;

        public static final int base_sw_dp_635 = 0x7f070642;

        public static final int base_sw_dp_636 = 0x7f070643;

        public static final int base_sw_dp_637 = 0x7f070644;

        public static final int base_sw_dp_638 = 0x7f070645;

        public static final int base_sw_dp_639 = 0x7f070646;

        public static final int base_sw_dp_64 = 0x7f070647;

        public static final int base_sw_dp_640 = 0x7f070648;

        public static final int base_sw_dp_641 = 0x7f070649;

        public static final int base_sw_dp_642 = 0x7f07064a;

        public static final int base_sw_dp_643 = 0x7f07064b;

        public static final int base_sw_dp_644 = 0x7f07064c;

        public static final int base_sw_dp_645 = 0x7f07064d;

        public static final int base_sw_dp_646 = 0x7f07064e;

        public static final int base_sw_dp_647 = 0x7f07064f;

        public static final int base_sw_dp_648 = 0x7f070650;

        public static final int base_sw_dp_649 = 0x7f070651;

        public static final int base_sw_dp_65 = 0x7f070652;

        public static final int base_sw_dp_650 = 0x7f070653;

        public static final int base_sw_dp_651 = 0x7f070654;

        public static final int base_sw_dp_652 = 0x7f070655;

        public static final int base_sw_dp_653 = 0x7f070656;

        public static final int base_sw_dp_654 = 0x7f070657;

        public static final int base_sw_dp_655 = 0x7f070658;

        public static final int base_sw_dp_656 = 0x7f070659;

        public static final int base_sw_dp_657 = 0x7f07065a;

        public static final int base_sw_dp_658 = 0x7f07065b;

        public static final int base_sw_dp_659 = 0x7f07065c;

        public static final int base_sw_dp_66 = 0x7f07065d;

        public static final int base_sw_dp_660 = 0x7f07065e;

        public static final int base_sw_dp_661 = 0x7f07065f;

        public static final int base_sw_dp_662 = 0x7f070660;

        public static final int base_sw_dp_663 = 0x7f070661;

        public static final int base_sw_dp_664 = 0x7f070662;

        public static final int base_sw_dp_665 = 0x7f070663;

        public static final int base_sw_dp_666 = 0x7f070664;

        public static final int base_sw_dp_667 = 0x7f070665;

        public static final int base_sw_dp_668 = 0x7f070666;

        public static final int base_sw_dp_669 = 0x7f070667;

        public static final int base_sw_dp_67 = 0x7f070668;

        public static final int base_sw_dp_670 = 0x7f070669;

        public static final int base_sw_dp_671 = 0x7f07066a;

        public static final int base_sw_dp_672 = 0x7f07066b;

        public static final int base_sw_dp_673 = 0x7f07066c;

        public static final int base_sw_dp_674 = 0x7f07066d;

        public static final int base_sw_dp_675 = 0x7f07066e;

        public static final int base_sw_dp_676 = 0x7f07066f;

        public static final int base_sw_dp_677 = 0x7f070670;

        public static final int base_sw_dp_678 = 0x7f070671;

        public static final int base_sw_dp_679 = 0x7f070672;

        public static final int base_sw_dp_68 = 0x7f070673;

        public static final int base_sw_dp_680 = 0x7f070674;

        public static final int base_sw_dp_681 = 0x7f070675;

        public static final int base_sw_dp_682 = 0x7f070676;

        public static final int base_sw_dp_683 = 0x7f070677;

        public static final int base_sw_dp_684 = 0x7f070678;

        public static final int base_sw_dp_685 = 0x7f070679;

        public static final int base_sw_dp_686 = 0x7f07067a;

        public static final int base_sw_dp_687 = 0x7f07067b;

        public static final int base_sw_dp_688 = 0x7f07067c;

        public static final int base_sw_dp_689 = 0x7f07067d;

        public static final int base_sw_dp_69 = 0x7f07067e;

        public static final int base_sw_dp_690 = 0x7f07067f;

        public static final int base_sw_dp_691 = 0x7f070680;

        public static final int base_sw_dp_692 = 0x7f070681;

        public static final int base_sw_dp_693 = 0x7f070682;

        public static final int base_sw_dp_694 = 0x7f070683;

        public static final int base_sw_dp_695 = 0x7f070684;

        public static final int base_sw_dp_696 = 0x7f070685;

        public static final int base_sw_dp_697 = 0x7f070686;

        public static final int base_sw_dp_698 = 0x7f070687;

        public static final int base_sw_dp_699 = 0x7f070688;

        public static final int base_sw_dp_7 = 0x7f070689;

        public static final int base_sw_dp_70 = 0x7f07068a;

        public static final int base_sw_dp_700 = 0x7f07068b;

        public static final int base_sw_dp_701 = 0x7f07068c;

        public static final int base_sw_dp_702 = 0x7f07068d;

        public static final int base_sw_dp_703 = 0x7f07068e;

        public static final int base_sw_dp_704 = 0x7f07068f;

        public static final int base_sw_dp_705 = 0x7f070690;

        public static final int base_sw_dp_706 = 0x7f070691;

        public static final int base_sw_dp_707 = 0x7f070692;

        public static final int base_sw_dp_708 = 0x7f070693;

        public static final int base_sw_dp_709 = 0x7f070694;

        public static final int base_sw_dp_71 = 0x7f070695;

        public static final int base_sw_dp_710 = 0x7f070696;

        public static final int base_sw_dp_711 = 0x7f070697;

        public static final int base_sw_dp_712 = 0x7f070698;

        public static final int base_sw_dp_713 = 0x7f070699;

        public static final int base_sw_dp_714 = 0x7f07069a;

        public static final int base_sw_dp_715 = 0x7f07069b;

        public static final int base_sw_dp_716 = 0x7f07069c;

        public static final int base_sw_dp_717 = 0x7f07069d;

        public static final int base_sw_dp_718 = 0x7f07069e;

        public static final int base_sw_dp_719 = 0x7f07069f;

        public static final int base_sw_dp_72 = 0x7f0706a0;

        public static final int base_sw_dp_720 = 0x7f0706a1;

        public static final int base_sw_dp_73 = 0x7f0706a2;

        public static final int base_sw_dp_74 = 0x7f0706a3;

        public static final int base_sw_dp_75 = 0x7f0706a4;

        public static final int base_sw_dp_76 = 0x7f0706a5;

        public static final int base_sw_dp_77 = 0x7f0706a6;

        public static final int base_sw_dp_78 = 0x7f0706a7;

        public static final int base_sw_dp_79 = 0x7f0706a8;

        public static final int base_sw_dp_8 = 0x7f0706a9;

        public static final int base_sw_dp_80 = 0x7f0706aa;

        public static final int base_sw_dp_81 = 0x7f0706ab;

        public static final int base_sw_dp_82 = 0x7f0706ac;

        public static final int base_sw_dp_83 = 0x7f0706ad;

        public static final int base_sw_dp_84 = 0x7f0706ae;

        public static final int base_sw_dp_85 = 0x7f0706af;

        public static final int base_sw_dp_86 = 0x7f0706b0;

        public static final int base_sw_dp_87 = 0x7f0706b1;

        public static final int base_sw_dp_88 = 0x7f0706b2;

        public static final int base_sw_dp_89 = 0x7f0706b3;

        public static final int base_sw_dp_9 = 0x7f0706b4;

        public static final int base_sw_dp_90 = 0x7f0706b5;

        public static final int base_sw_dp_91 = 0x7f0706b6;

        public static final int base_sw_dp_92 = 0x7f0706b7;

        public static final int base_sw_dp_93 = 0x7f0706b8;

        public static final int base_sw_dp_94 = 0x7f0706b9;

        public static final int base_sw_dp_95 = 0x7f0706ba;

        public static final int base_sw_dp_96 = 0x7f0706bb;

        public static final int base_sw_dp_97 = 0x7f0706bc;

        public static final int base_sw_dp_98 = 0x7f0706bd;

        public static final int base_sw_dp_99 = 0x7f0706be;

        public static final int base_sw_dp_m_1 = 0x7f0706bf;

        public static final int base_sw_dp_m_10 = 0x7f0706c0;

        public static final int base_sw_dp_m_12 = 0x7f0706c1;

        public static final int base_sw_dp_m_2 = 0x7f0706c2;

        public static final int base_sw_dp_m_20 = 0x7f0706c3;

        public static final int base_sw_dp_m_3 = 0x7f0706c4;

        public static final int base_sw_dp_m_30 = 0x7f0706c5;

        public static final int base_sw_dp_m_48 = 0x7f0706c6;

        public static final int base_sw_dp_m_5 = 0x7f0706c7;

        public static final int base_sw_dp_m_60 = 0x7f0706c8;

        public static final int base_sw_dp_m_8 = 0x7f0706c9;

        public static final int base_sw_read_sp_22 = 0x7f0706ca;

        public static final int base_sw_sp_10 = 0x7f0706cb;

        public static final int base_sw_sp_11 = 0x7f0706cc;

        public static final int base_sw_sp_12 = 0x7f0706cd;

        public static final int base_sw_sp_13 = 0x7f0706ce;

        public static final int base_sw_sp_14 = 0x7f0706cf;

        public static final int base_sw_sp_15 = 0x7f0706d0;

        public static final int base_sw_sp_16 = 0x7f0706d1;

        public static final int base_sw_sp_17 = 0x7f0706d2;

        public static final int base_sw_sp_18 = 0x7f0706d3;

        public static final int base_sw_sp_19 = 0x7f0706d4;

        public static final int base_sw_sp_20 = 0x7f0706d5;

        public static final int base_sw_sp_21 = 0x7f0706d6;

        public static final int base_sw_sp_22 = 0x7f0706d7;

        public static final int base_sw_sp_23 = 0x7f0706d8;

        public static final int base_sw_sp_24 = 0x7f0706d9;

        public static final int base_sw_sp_25 = 0x7f0706da;

        public static final int base_sw_sp_26 = 0x7f0706db;

        public static final int base_sw_sp_28 = 0x7f0706dc;

        public static final int base_sw_sp_30 = 0x7f0706dd;

        public static final int base_sw_sp_32 = 0x7f0706de;

        public static final int base_sw_sp_34 = 0x7f0706df;

        public static final int base_sw_sp_36 = 0x7f0706e0;

        public static final int base_sw_sp_38 = 0x7f0706e1;

        public static final int base_sw_sp_40 = 0x7f0706e2;

        public static final int base_sw_sp_42 = 0x7f0706e3;

        public static final int base_sw_sp_48 = 0x7f0706e4;

        public static final int base_sw_sp_54 = 0x7f0706e5;

        public static final int base_sw_sp_6 = 0x7f0706e6;

        public static final int base_sw_sp_7 = 0x7f0706e7;

        public static final int base_sw_sp_8 = 0x7f0706e8;

        public static final int base_sw_sp_9 = 0x7f0706e9;

        private dimen() {
        }
    }

}
